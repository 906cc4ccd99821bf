/*
 * Holds cumulative counters for a run; accuracy is derived from them, not stored.
 */
package com.calnenex.mathwizard.engine

/** Cumulative run stats. */
data class RunStats(
    val answered: Int = 0,
    val correct: Int = 0,
    val fastAnswers: Int = 0,
    val bestStreak: Int = 0,
    val floorsCleared: Int = 0,
    val bossesDefeated: Int = 0,
    val damageDealt: Int = 0,
) {
    /**
     * No answers yields 0.0; for example, 3 correct of 4 gives 0.75.
     */
    val accuracy: Double get() = if (answered == 0) 0.0 else correct.toDouble() / answered
}
