package com.calnenex.mathwizard.engine

/**
 * Crystals awarded at the end of a run, computed from the in-run [RunStats]: a trickle per
 * floor cleared, a bonus per boss defeated, and a token amount for correct answers. Pure.
 */
object MetaRewards {
    /**
     * Integer division drops partial groups of five. For example, 4 floors, 1 boss and 12 correct
     * answers give 12 + 10 + 2 = 24.
     */
    fun crystalsFor(stats: RunStats): Int =
        stats.floorsCleared * 3 + stats.bossesDefeated * 10 + stats.correct / 5
}
