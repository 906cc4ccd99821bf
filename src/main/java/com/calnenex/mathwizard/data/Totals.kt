/*
 * Holds four integer counters, each defaulting to zero when omitted.
 */
package com.calnenex.mathwizard.data

/**
 * All fields are val, so changing a count means calling copy.
 */
data class Totals(
    val answered: Int = 0,
    val correct: Int = 0,
    val bosses: Int = 0,
    val bestStreak: Int = 0,
)
