package com.calnenex.mathwizard.data.db

/** Aggregate stats: runs played, best floor and crystal total. */
data class RecordsRow(val runsPlayed: Int, val bestFloor: Int, val totalCrystals: Int)
