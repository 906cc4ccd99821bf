package com.calnenex.mathwizard.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.calnenex.mathwizard.engine.MetaProfile
import kotlinx.coroutines.flow.Flow

@Dao
abstract class MetaDao {

    /**
     * With autoGenerate, an id of 0 gets a fresh key; inserting an existing id throws.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun insertRun(run: RunEntity): Long

    /** Highest floor ever reached in a given school (0 if never run). */
    @Query("SELECT COALESCE(MAX(floor), 0) FROM runs WHERE `school` = :school")
    abstract suspend fun bestFloor(school: String): Int

    /** Highest floor per school, updated live as runs complete. */
    @Query("SELECT `school`, COALESCE(MAX(floor), 0) AS floor FROM runs GROUP BY `school`")
    abstract fun observeBestBySchool(): Flow<List<SchoolBestRow>>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun insertDaily(run: DailyRunEntity)

    @Query("SELECT * FROM daily_runs WHERE `epochDay` = :epochDay")
    abstract suspend fun dailyRun(epochDay: Long): DailyRunEntity?

    @Query("SELECT * FROM daily_runs ORDER BY `epochDay` DESC LIMIT 14")
    abstract fun observeDailyRuns(): Flow<List<DailyRunEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsertWallet(wallet: WalletEntity)

    @Query("SELECT `crystals` FROM wallet WHERE `id` = 1")
    abstract suspend fun crystals(): Int

    /**
     * Emits 0 while no wallet row exists.
     */
    @Query("SELECT `crystals` FROM wallet WHERE `id` = 1")
    abstract fun observeCrystals(): Flow<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsertUpgrade(upgrade: UpgradeEntity)

    @Query("SELECT * FROM upgrades")
    abstract suspend fun upgrades(): List<UpgradeEntity>

    @Query("SELECT * FROM upgrades")
    abstract fun observeUpgrades(): Flow<List<UpgradeEntity>>

    /** Purchase an upgrade atomically via the pure engine. Returns false if the engine rejects the purchase. */
    @Transaction
    open suspend fun buy(upgradeId: String): Boolean {
        // Crystals and levels are read inside the same transaction as the writes, so the engine
        // works on one consistent snapshot.
        val profile = MetaProfile(
            crystals = crystals(),
            levels = upgrades().associate { it.id to it.level },
        )
        // A null result means the engine rejected the purchase, so nothing is written.
        val next = profile.buy(upgradeId) ?: return false
        upsertWallet(WalletEntity(crystals = next.crystals))
        upsertUpgrade(UpgradeEntity(id = upgradeId, level = next.level(upgradeId)))
        return true
    }

    @Query("SELECT COUNT(*) FROM runs")
    abstract suspend fun runCount(): Int

    /** Records dashboard stats, recomputed live when a run is saved. */
    @Query(
        "SELECT (SELECT COUNT(*) FROM runs) AS runsPlayed, " +
            "(SELECT COALESCE(MAX(floor), 0) FROM runs) AS bestFloor, " +
            "(SELECT COALESCE(`crystals`, 0) FROM wallet WHERE `id` = 1) AS totalCrystals",
    )
    abstract fun observeRecords(): Flow<RecordsRow>

    /** Lifetime totals rolled up from every recorded run, recomputed live. */
    @Query(
        "SELECT COUNT(*) AS runs, COALESCE(SUM(answered), 0) AS answered, " +
            "COALESCE(SUM(correct), 0) AS correct, COALESCE(SUM(crystalsEarned), 0) AS crystals, " +
            "COALESCE(MAX(bestStreak), 0) AS bestStreak FROM runs",
    )
    /**
     * COUNT(*) always yields one row; COALESCE turns empty-table sums into 0, so no runs gives
     * runs=0, answered=0, bestStreak=0.
     */
    abstract fun observeTotals(): Flow<TotalsRow>

    /** Most recent runs, newest first. */
    @Query("SELECT * FROM runs ORDER BY `endedAtMillis` DESC LIMIT :limit")
    abstract fun observeRecentRuns(limit: Int): Flow<List<RunEntity>>

    /**
     * Persist a finished run *atomically*: the run row plus the updated crystal
     * wallet are written in one transaction, so they can never diverge. Returns
     * the player's previous best floor *before* this run.
     */
    @Transaction
    open suspend fun recordRun(run: RunEntity): Int {
        // Read before the insert, or the best would already include this run's own floor.
        val previousBest = bestFloor(run.school)
        insertRun(run)
        // Adds to the stored balance rather than overwriting it; REPLACE swaps in the whole wallet
        // row.
        upsertWallet(WalletEntity(crystals = crystals() + run.crystalsEarned))
        return previousBest
    }

    /** Persist the day's daily-run result. False if it was already played. */
    @Transaction
    open suspend fun recordDaily(run: DailyRunEntity): Boolean {
        // A day already played returns false here rather than reaching insertDaily, whose ABORT
        // would throw, so a day's crystals are credited once.
        if (dailyRun(run.epochDay) != null) return false
        insertDaily(run)
        upsertWallet(WalletEntity(crystals = crystals() + run.crystalsEarned))
        return true
    }
}
