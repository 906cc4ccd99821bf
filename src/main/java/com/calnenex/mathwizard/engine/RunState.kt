package com.calnenex.mathwizard.engine

/** Complete state of an in-progress tower run. */
data class RunState(
    val floor: Int,
    val playerHp: Int,
    val playerMaxHp: Int,
    val enemy: Enemy,
    val problem: Problem,
    /** Time allotted for the current answer. */
    val timeLimitMillis: Long,
    val streak: Int,
    val phase: Phase,
    val stats: RunStats,
    val relics: List<Relic> = emptyList(),
    val relicOffer: List<Relic> = emptyList(),
    val shieldReady: Boolean = false,
    val reviveReady: Boolean = false,
    val hintsLeft: Int = 0,
) {
    /**
     * Boss status comes from the enemy's type, not from the floor number.
     */
    val isBossFloor: Boolean get() = enemy.type.boss
}
