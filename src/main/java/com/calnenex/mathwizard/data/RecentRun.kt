package com.calnenex.mathwizard.data

import com.calnenex.mathwizard.engine.School

/** A past run. */
data class RecentRun(
    val school: School,
    val floor: Int,
    val endedAtMillis: Long,
    val crystals: Int,
)
