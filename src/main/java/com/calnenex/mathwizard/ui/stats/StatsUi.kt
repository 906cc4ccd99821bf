package com.calnenex.mathwizard.ui.stats

import com.calnenex.mathwizard.data.RecentRun
import com.calnenex.mathwizard.data.Records
import com.calnenex.mathwizard.data.Totals
import com.calnenex.mathwizard.engine.School

/** A full snapshot of every stat the screen shows. */
data class StatsUi(
    val records: Records = Records(),
    val totals: Totals = Totals(),
    val bestBySchool: Map<School, Int> = emptyMap(),
    val recent: List<RecentRun> = emptyList(),
    val dailyStreak: Int = 0,
    val bestDailyStreak: Int = 0,
    val classicBest: Int = 0,
)
