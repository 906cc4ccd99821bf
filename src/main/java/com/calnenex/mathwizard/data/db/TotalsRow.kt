package com.calnenex.mathwizard.data.db

/** Totals of answered and correct questions, bosses beaten and the best streak. */
data class TotalsRow(
    val answered: Int,
    val correct: Int,
    val bosses: Int,
    val bestStreak: Int,
)
