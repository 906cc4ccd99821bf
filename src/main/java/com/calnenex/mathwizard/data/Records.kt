package com.calnenex.mathwizard.data

/** Lifetime records. */
data class Records(
    val runsPlayed: Int = 0,
    val bestFloor: Int = 0,
    val totalCrystals: Int = 0,
)
