/*
 * Implements the MetaDao queries and writes over a Room database for the tables runs, daily_runs,
 * wallet and upgrades. The constructor builds one insert adapter each for daily and regular runs
 * and one upsert adapter each for the wallet and upgrades; the write methods run these inside
 * write transactions. The observe methods return Flows that re-run their query after the named
 * tables change, and the one-shot read methods run the same kind of query once on a read-only
 * connection. recordRun, recordDaily and buy run the base class logic inside one transaction, so
 * everything they call commits or rolls back together.
 */
package com.calnenex.mathwizard.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Each read maps columns by hand: integers come back as Long and are narrowed with toInt, which
 * keeps only the low 32 bits, and booleans come back as 0 or 1.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class MetaDao_Impl(
  __db: RoomDatabase,
) : MetaDao() {
  /**
   * The database every statement runs against; all adapters and flows take their connections from
   * it.
   */
  private val __db: RoomDatabase

  /**
   * Used only by insertDaily; holds one statement for the daily_runs table.
   */
  private val __insertAdapterOfDailyRunEntity: EntityInsertAdapter<DailyRunEntity>

  /**
   * Used only by insertRun; its insertAndReturnId gives the new row id.
   */
  private val __insertAdapterOfRunEntity: EntityInsertAdapter<RunEntity>

  /**
   * Used only by upsertWallet: it tries the INSERT first and, if that hits a key conflict, runs
   * the UPDATE on the existing row.
   */
  private val __upsertAdapterOfWalletEntity: EntityUpsertAdapter<WalletEntity>

  /**
   * Used only by upsertUpgrade, with the same insert-then-update-on-conflict behaviour as the
   * wallet adapter, keyed by the text id.
   */
  private val __upsertAdapterOfUpgradeEntity: EntityUpsertAdapter<UpgradeEntity>
  init {
    this.__db = __db
    // OR ABORT makes a row that breaks a uniqueness constraint fail the statement with an
    // exception instead of replacing the stored row.
    this.__insertAdapterOfDailyRunEntity = object : EntityInsertAdapter<DailyRunEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `daily_runs` (`epochDay`,`school`,`floor`,`answered`,`correct`,`crystalsEarned`,`endedAtMillis`) VALUES (?,?,?,?,?,?,?)"

      // The bind positions 1 to 7 must match the column order in the INSERT above; Int fields are
      // widened to Long.
      protected override fun bind(statement: SQLiteStatement, entity: DailyRunEntity) {
        statement.bindLong(1, entity.epochDay)
        statement.bindText(2, entity.school)
        statement.bindLong(3, entity.floor.toLong())
        statement.bindLong(4, entity.answered.toLong())
        statement.bindLong(5, entity.correct.toLong())
        statement.bindLong(6, entity.crystalsEarned.toLong())
        statement.bindLong(7, entity.endedAtMillis)
      }
    }
    // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 does not store 0 as its
    // key; the id the database assigns is what insertRun returns.
    this.__insertAdapterOfRunEntity = object : EntityInsertAdapter<RunEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `runs` (`id`,`endedAtMillis`,`seed`,`floor`,`answered`,`correct`,`bestStreak`,`bossesDefeated`,`crystalsEarned`,`legacy`,`school`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RunEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.endedAtMillis)
        statement.bindLong(3, entity.seed)
        statement.bindLong(4, entity.floor.toLong())
        statement.bindLong(5, entity.answered.toLong())
        statement.bindLong(6, entity.correct.toLong())
        statement.bindLong(7, entity.bestStreak.toLong())
        statement.bindLong(8, entity.bossesDefeated.toLong())
        statement.bindLong(9, entity.crystalsEarned.toLong())
        // The legacy flag is stored as 1 or 0; observeRecentRuns reads any non-zero value back as
        // true.
        val _tmp: Int = if (entity.legacy) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindText(11, entity.school)
      }
    }
    // The insert half has no OR clause, so a duplicate id raises the conflict that makes the
    // upsert fall back to the UPDATE below.
    this.__upsertAdapterOfWalletEntity = EntityUpsertAdapter<WalletEntity>(object : EntityInsertAdapter<WalletEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `wallet` (`id`,`crystals`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WalletEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.crystals.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<WalletEntity>() {
      // The id is bound twice, once as the new value and once in the WHERE clause, so an update
      // never changes a row's key.
      protected override fun createQuery(): String =
          "UPDATE `wallet` SET `id` = ?,`crystals` = ? WHERE `id` = CAST(? AS INTEGER)"

      protected override fun bind(statement: SQLiteStatement, entity: WalletEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.crystals.toLong())
        statement.bindLong(3, entity.id.toLong())
      }
    })
    // The upgrade table uses the text id as its key.
    this.__upsertAdapterOfUpgradeEntity = EntityUpsertAdapter<UpgradeEntity>(object : EntityInsertAdapter<UpgradeEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `upgrades` (`id`,`level`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UpgradeEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.level.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<UpgradeEntity>() {
      // As with the wallet, positions 1 and 3 both take the id, so the row keeps its key and only
      // level changes.
      protected override fun createQuery(): String =
          "UPDATE `upgrades` SET `id` = ?,`level` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UpgradeEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.level.toLong())
        statement.bindText(3, entity.id)
      }
    })
  }

  /**
   * Runs on a writable connection inside a transaction; a conflicting row makes the call throw.
   */
  public override suspend fun insertDaily(run: DailyRunEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDailyRunEntity.insert(_connection, run)
  }

  /**
   * Returns the row id of the inserted run, which is the database-chosen id when run.id was 0.
   */
  public override suspend fun insertRun(run: RunEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRunEntity.insertAndReturnId(_connection, run)
    _result
  }

  /**
   * Base class logic runs inside one transaction; if it throws, every write it made is rolled
   * back.
   */
  public override suspend fun recordRun(run: RunEntity): Int = performInTransactionSuspending(__db) {
    super@MetaDao_Impl.recordRun(run)
  }

  /**
   * The base recordDaily runs inside one transaction, so its reads and writes see a consistent
   * state.
   */
  public override suspend fun recordDaily(run: DailyRunEntity): Boolean = performInTransactionSuspending(__db) {
    super@MetaDao_Impl.recordDaily(run)
  }

  /**
   * The base buy logic runs inside one transaction, so a wallet change and an upgrade change are
   * committed together or not at all.
   */
  public override suspend fun buy(upgradeId: String): Boolean = performInTransactionSuspending(__db) {
    super@MetaDao_Impl.buy(upgradeId)
  }

  /**
   * Inserts the wallet row, or updates crystals when a row with the same id already exists.
   */
  public override suspend fun upsertWallet(wallet: WalletEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfWalletEntity.upsert(_connection, wallet)
  }

  /**
   * Inserts the upgrade, or updates only its level when the id already exists.
   */
  public override suspend fun upsertUpgrade(upgrade: UpgradeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfUpgradeEntity.upsert(_connection, upgrade)
  }

  /**
   * Emits again after any write to the wallet table; it reads only the row with id 0.
   */
  public override fun observeCrystals(): Flow<Int> {
    // The outer scalar SELECT always yields one row, and COALESCE turns a missing wallet row into
    // 0, so a fresh database reports 0 crystals.
    val _sql: String = "SELECT COALESCE((SELECT crystals FROM wallet WHERE id = 0), 0)"
    return createFlow(__db, false, arrayOf("wallet")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the whole upgrades table again after each write to it; an empty table gives an empty
   * list.
   */
  public override fun observeUpgrades(): Flow<List<UpgradeEntity>> {
    val _sql: String = "SELECT * FROM upgrades"
    return createFlow(__db, false, arrayOf("upgrades")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because of SELECT *; a missing column throws instead of
        // reading the wrong index.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _result: MutableList<UpgradeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UpgradeEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpLevel: Int
          _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
          _item = UpgradeEntity(_tmpId, _tmpLevel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An aggregate without GROUP BY always returns exactly one row, so the error branch below is not
   * reached even when runs is empty. Example: runs with floors 3 and 7 and crystalsEarned 10 and
   * 25 give (2, 7, 35); an empty table gives (0, 0, 0).
   */
  public override fun observeRecords(): Flow<RecordsRow> {
    val _sql: String = "SELECT COUNT(*) AS runsPlayed, COALESCE(MAX(floor), 0) AS bestFloor, COALESCE(SUM(crystalsEarned), 0) AS totalCrystals FROM runs"
    return createFlow(__db, false, arrayOf("runs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: RecordsRow
        if (_stmt.step()) {
          val _tmpRunsPlayed: Int
          _tmpRunsPlayed = _stmt.getLong(0).toInt()
          val _tmpBestFloor: Int
          _tmpBestFloor = _stmt.getLong(1).toInt()
          val _tmpTotalCrystals: Int
          _tmpTotalCrystals = _stmt.getLong(2).toInt()
          _result = RecordsRow(_tmpRunsPlayed,_tmpBestFloor,_tmpTotalCrystals)
        } else {
          // Only reachable if the query returned no row at all.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.calnenex.mathwizard.`data`.db.RecordsRow>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * GROUP BY gives one row per distinct school and no rows for an empty table, so the list may be
   * empty. Example: runs (math, 4), (math, 9), (logic, 2) give [(math, 9), (logic, 2)] in the
   * order the database chooses.
   */
  public override fun observeBestBySchool(): Flow<List<SchoolBestRow>> {
    val _sql: String = "SELECT school, MAX(floor) AS bestFloor FROM runs GROUP BY school"
    return createFlow(__db, false, arrayOf("runs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<SchoolBestRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: SchoolBestRow
          val _tmpSchool: String
          _tmpSchool = _stmt.getText(0)
          val _tmpBestFloor: Int
          _tmpBestFloor = _stmt.getLong(1).toInt()
          _item = SchoolBestRow(_tmpSchool,_tmpBestFloor)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot version of observeCrystals on a read-only connection without a transaction; returns 0
   * when no wallet row with id 0 exists.
   */
  public override suspend fun crystals(): Int {
    val _sql: String = "SELECT COALESCE((SELECT crystals FROM wallet WHERE id = 0), 0)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every upgrade row once; the result reflects the table at call time and does not update
   * later.
   */
  public override suspend fun upgrades(): List<UpgradeEntity> {
    val _sql: String = "SELECT * FROM upgrades"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _result: MutableList<UpgradeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UpgradeEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpLevel: Int
          _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
          _item = UpgradeEntity(_tmpId, _tmpLevel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Example: runs for that school with floors 2 and 5 give 5; a school with no runs gives 0
   * through the COALESCE.
   */
  public override suspend fun bestFloor(school: String): Int {
    val _sql: String = "SELECT COALESCE(MAX(floor), 0) FROM runs WHERE school = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The only bound argument is the school name at position 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, school)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(*) always yields a row, so the 0 fallback below only covers a missing row, not an empty
   * table.
   */
  public override suspend fun runCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM runs"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums answered, correct and bossesDefeated across all runs but takes the maximum bestStreak.
   * Example: runs with answered 10 and 6, correct 8 and 5, bosses 1 and 0, streaks 4 and 7 give
   * (16, 13, 1, 7); an empty table gives all zeros.
   */
  public override fun observeTotals(): Flow<TotalsRow> {
    val _sql: String = "SELECT COALESCE(SUM(answered), 0) AS answered, COALESCE(SUM(correct), 0) AS correct, COALESCE(SUM(bossesDefeated), 0) AS bosses, COALESCE(MAX(bestStreak), 0) AS bestStreak FROM runs"
    return createFlow(__db, false, arrayOf("runs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: TotalsRow
        if (_stmt.step()) {
          val _tmpAnswered: Int
          _tmpAnswered = _stmt.getLong(0).toInt()
          val _tmpCorrect: Int
          _tmpCorrect = _stmt.getLong(1).toInt()
          val _tmpBosses: Int
          _tmpBosses = _stmt.getLong(2).toInt()
          val _tmpBestStreak: Int
          _tmpBestStreak = _stmt.getLong(3).toInt()
          _result = TotalsRow(_tmpAnswered,_tmpCorrect,_tmpBosses,_tmpBestStreak)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.calnenex.mathwizard.`data`.db.TotalsRow>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Skips rows flagged legacy and returns the newest first; runs that end at the same millisecond
   * are ordered by the higher id first.
   */
  public override fun observeRecentRuns(limit: Int): Flow<List<RunEntity>> {
    val _sql: String = "SELECT * FROM runs WHERE legacy = 0 ORDER BY endedAtMillis DESC, id DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("runs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit is bound as a parameter; in SQLite a negative LIMIT means no upper bound and 0
        // gives an empty list.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEndedAtMillis: Int = getColumnIndexOrThrow(_stmt, "endedAtMillis")
        val _columnIndexOfSeed: Int = getColumnIndexOrThrow(_stmt, "seed")
        val _columnIndexOfFloor: Int = getColumnIndexOrThrow(_stmt, "floor")
        val _columnIndexOfAnswered: Int = getColumnIndexOrThrow(_stmt, "answered")
        val _columnIndexOfCorrect: Int = getColumnIndexOrThrow(_stmt, "correct")
        val _columnIndexOfBestStreak: Int = getColumnIndexOrThrow(_stmt, "bestStreak")
        val _columnIndexOfBossesDefeated: Int = getColumnIndexOrThrow(_stmt, "bossesDefeated")
        val _columnIndexOfCrystalsEarned: Int = getColumnIndexOrThrow(_stmt, "crystalsEarned")
        val _columnIndexOfLegacy: Int = getColumnIndexOrThrow(_stmt, "legacy")
        val _columnIndexOfSchool: Int = getColumnIndexOrThrow(_stmt, "school")
        val _result: MutableList<RunEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RunEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEndedAtMillis: Long
          _tmpEndedAtMillis = _stmt.getLong(_columnIndexOfEndedAtMillis)
          val _tmpSeed: Long
          _tmpSeed = _stmt.getLong(_columnIndexOfSeed)
          val _tmpFloor: Int
          _tmpFloor = _stmt.getLong(_columnIndexOfFloor).toInt()
          val _tmpAnswered: Int
          _tmpAnswered = _stmt.getLong(_columnIndexOfAnswered).toInt()
          val _tmpCorrect: Int
          _tmpCorrect = _stmt.getLong(_columnIndexOfCorrect).toInt()
          val _tmpBestStreak: Int
          _tmpBestStreak = _stmt.getLong(_columnIndexOfBestStreak).toInt()
          val _tmpBossesDefeated: Int
          _tmpBossesDefeated = _stmt.getLong(_columnIndexOfBossesDefeated).toInt()
          val _tmpCrystalsEarned: Int
          _tmpCrystalsEarned = _stmt.getLong(_columnIndexOfCrystalsEarned).toInt()
          val _tmpLegacy: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfLegacy).toInt()
          // Any non-zero stored value counts as legacy, matching the 1 or 0 written by the insert
          // adapter.
          _tmpLegacy = _tmp != 0
          val _tmpSchool: String
          _tmpSchool = _stmt.getText(_columnIndexOfSchool)
          _item = RunEntity(_tmpId,_tmpEndedAtMillis,_tmpSeed,_tmpFloor,_tmpAnswered,_tmpCorrect,_tmpBestStreak,_tmpBossesDefeated,_tmpCrystalsEarned,_tmpLegacy,_tmpSchool)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits all daily runs again after any write to daily_runs, ordered by epochDay from the latest
   * day down.
   */
  public override fun observeDailyRuns(): Flow<List<DailyRunEntity>> {
    val _sql: String = "SELECT * FROM daily_runs ORDER BY epochDay DESC"
    return createFlow(__db, false, arrayOf("daily_runs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfSchool: Int = getColumnIndexOrThrow(_stmt, "school")
        val _columnIndexOfFloor: Int = getColumnIndexOrThrow(_stmt, "floor")
        val _columnIndexOfAnswered: Int = getColumnIndexOrThrow(_stmt, "answered")
        val _columnIndexOfCorrect: Int = getColumnIndexOrThrow(_stmt, "correct")
        val _columnIndexOfCrystalsEarned: Int = getColumnIndexOrThrow(_stmt, "crystalsEarned")
        val _columnIndexOfEndedAtMillis: Int = getColumnIndexOrThrow(_stmt, "endedAtMillis")
        val _result: MutableList<DailyRunEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DailyRunEntity
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpSchool: String
          _tmpSchool = _stmt.getText(_columnIndexOfSchool)
          val _tmpFloor: Int
          _tmpFloor = _stmt.getLong(_columnIndexOfFloor).toInt()
          val _tmpAnswered: Int
          _tmpAnswered = _stmt.getLong(_columnIndexOfAnswered).toInt()
          val _tmpCorrect: Int
          _tmpCorrect = _stmt.getLong(_columnIndexOfCorrect).toInt()
          val _tmpCrystalsEarned: Int
          _tmpCrystalsEarned = _stmt.getLong(_columnIndexOfCrystalsEarned).toInt()
          val _tmpEndedAtMillis: Long
          _tmpEndedAtMillis = _stmt.getLong(_columnIndexOfEndedAtMillis)
          _item = DailyRunEntity(_tmpEpochDay,_tmpSchool,_tmpFloor,_tmpAnswered,_tmpCorrect,_tmpCrystalsEarned,_tmpEndedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no row has that epochDay; if several rows match, only the first one returned
   * is mapped.
   */
  public override suspend fun dailyRun(epochDay: Long): DailyRunEntity? {
    val _sql: String = "SELECT * FROM daily_runs WHERE epochDay = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, epochDay)
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfSchool: Int = getColumnIndexOrThrow(_stmt, "school")
        val _columnIndexOfFloor: Int = getColumnIndexOrThrow(_stmt, "floor")
        val _columnIndexOfAnswered: Int = getColumnIndexOrThrow(_stmt, "answered")
        val _columnIndexOfCorrect: Int = getColumnIndexOrThrow(_stmt, "correct")
        val _columnIndexOfCrystalsEarned: Int = getColumnIndexOrThrow(_stmt, "crystalsEarned")
        val _columnIndexOfEndedAtMillis: Int = getColumnIndexOrThrow(_stmt, "endedAtMillis")
        val _result: DailyRunEntity?
        if (_stmt.step()) {
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpSchool: String
          _tmpSchool = _stmt.getText(_columnIndexOfSchool)
          val _tmpFloor: Int
          _tmpFloor = _stmt.getLong(_columnIndexOfFloor).toInt()
          val _tmpAnswered: Int
          _tmpAnswered = _stmt.getLong(_columnIndexOfAnswered).toInt()
          val _tmpCorrect: Int
          _tmpCorrect = _stmt.getLong(_columnIndexOfCorrect).toInt()
          val _tmpCrystalsEarned: Int
          _tmpCrystalsEarned = _stmt.getLong(_columnIndexOfCrystalsEarned).toInt()
          val _tmpEndedAtMillis: Long
          _tmpEndedAtMillis = _stmt.getLong(_columnIndexOfEndedAtMillis)
          _result = DailyRunEntity(_tmpEpochDay,_tmpSchool,_tmpFloor,_tmpAnswered,_tmpCorrect,_tmpCrystalsEarned,_tmpEndedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps to a primitive or String, so no type converters are needed.
     */
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
