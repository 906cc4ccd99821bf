package com.calnenex.mathwizard.data

import com.calnenex.mathwizard.engine.MetaProfile
import com.calnenex.mathwizard.engine.RunState
import com.calnenex.mathwizard.engine.School
import kotlinx.coroutines.flow.Flow

/**
 * Meta progress is read through Flows and changed only through the suspend functions below.
 */
interface MetaRepository {
    val profile: Flow<MetaProfile>
    val records: Flow<Records>
    /** Run history. */
    val recentRuns: Flow<List<RecentRun>>
    /** Best floor per school. */
    val bestBySchool: Flow<Map<School, Int>>
    val totals: Flow<Totals>
    val dailyResults: Flow<List<DailyResult>>
    /**
     * Stores the daily outcome of state under epochDay, kept apart from the seeded runs settled by
     * recordRun. Null when that day already has a result.
     */
    suspend fun recordDaily(state: RunState, epochDay: Long): Int?

    /** Settle a run's rewards into crystals and lifetime records. */
    suspend fun recordRun(state: RunState, seed: Long): RunReward

    /** Spend crystals on an upgrade; true if it was purchased. */
    suspend fun buy(upgradeId: String): Boolean
}
