package com.calnenex.mathwizard.data

import com.calnenex.mathwizard.data.db.DailyRunEntity
import com.calnenex.mathwizard.data.db.MetaDao
import com.calnenex.mathwizard.data.db.RunEntity
import com.calnenex.mathwizard.engine.MetaProfile
import com.calnenex.mathwizard.engine.MetaRewards
import com.calnenex.mathwizard.engine.RunState
import com.calnenex.mathwizard.engine.School
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Room-backed [MetaRepository]. The recorded school is persisted, so [bestBySchool] is each
 * school's deepest floor.
 */
class RoomMetaRepository(
    private val dao: MetaDao,
    private val clock: () -> Long = System::currentTimeMillis,
) : MetaRepository {

    /**
     * Emits only once both sources have emitted. For duplicate upgrade ids, the last level wins.
     */
    override val profile: Flow<MetaProfile> = combine(dao.observeCrystals(), dao.observeUpgrades()) {
        crystals, upgrades -> MetaProfile(crystals, upgrades.associate { it.id to it.level })
    }

    override val records: Flow<Records> =
        dao.observeRecords().map { Records(it.runsPlayed, it.bestFloor, it.totalCrystals) }

    /**
     * Rows with a null school or a name matching no current School entry are dropped. If two rows
     * share a school, the later one wins in toMap.
     */
    override val bestBySchool: Flow<Map<School, Int>> =
        dao.observeBestBySchool().map { rows ->
            rows.mapNotNull { row -> schoolOf(row.school)?.let { it to row.bestFloor } }.toMap()
        }

    override val totals: Flow<Totals> =
        dao.observeTotals().map { Totals(it.answered, it.correct, it.bosses, it.bestStreak) }

    /**
     * Rows whose school cannot be parsed are dropped, so fewer than RECENT_LIMIT entries may come
     * out.
     */
    override val recentRuns: Flow<List<RecentRun>> =
        dao.observeRecentRuns(RECENT_LIMIT).map { rows ->
            rows.mapNotNull { e ->
                schoolOf(e.school)?.let { RecentRun(it, e.floor, e.endedAtMillis, e.crystalsEarned) }
            }
        }

    override val dailyResults: Flow<List<DailyResult>> =
        dao.observeDailyRuns().map { rows ->
            rows.mapNotNull { e ->
                schoolOf(e.school)?.let {
                    DailyResult(e.epochDay, it, e.floor, e.correct, e.answered, e.crystalsEarned)
                }
            }
        }

    /**
     * Returns the crystals earned, or null when the DAO refuses the day's entry.
     */
    override suspend fun recordDaily(state: RunState, epochDay: Long): Int? {
        val earned = MetaRewards.crystalsFor(state.stats)
        val entity = DailyRunEntity(
            epochDay = epochDay,
            school = state.problem.school.name,
            floor = state.floor,
            answered = state.stats.answered,
            correct = state.stats.correct,
            crystalsEarned = earned,
            endedAtMillis = clock(),
        )
        // Crystals are credited only when the DAO accepted the entry for that day.
        return if (dao.recordDaily(entity)) earned else null
    }

    /** A banked run's school name parsed back to a [School]; null leaves it out of per-school rollups. */
    private fun schoolOf(name: String?): School? = name?.let { n -> School.entries.firstOrNull { it.name == n } }

    override suspend fun recordRun(state: RunState, seed: Long): RunReward {
        val earned = MetaRewards.crystalsFor(state.stats)
        val run = RunEntity(
            endedAtMillis = clock(),
            seed = seed,
            floor = state.floor,
            answered = state.stats.answered,
            correct = state.stats.correct,
            bestStreak = state.stats.bestStreak,
            bossesDefeated = state.stats.bossesDefeated,
            crystalsEarned = earned,
            school = state.problem.school.name,
        )
        // A tie is not a record: with a previous best of 7, floor 7 gives newRecord false and
        // bestFloor 7, while floor 9 gives true and 9.
        val previousBest = dao.recordRun(run)
        return RunReward(
            crystals = earned,
            newRecord = state.floor > previousBest,
            bestFloor = maxOf(previousBest, state.floor),
        )
    }

    override suspend fun buy(upgradeId: String): Boolean = dao.buy(upgradeId)

    /** Imports the legacy single-record high score as a run when no runs have been recorded yet. */
    suspend fun importLegacyBest(bestFloor: Int) {
        // A best floor of 0 or less, or any already counted run, leaves the table untouched.
        if (bestFloor > 0 && dao.runCount() <= 0) {
            // A legacy marker run: only the floor is known, the school is left at its default.
            dao.insertRun(RunEntity(0L, clock(), 0L, bestFloor, 0, 0, 0, 0, 0, true))
        }
    }

    private companion object {
        /** How many recent runs are observed. */
        const val RECENT_LIMIT = 10
    }
}
