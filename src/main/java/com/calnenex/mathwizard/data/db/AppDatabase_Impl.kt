/*
 * Connects the abstract AppDatabase to Room's runtime through three pieces: an open delegate that
 * creates, drops, prepares and validates the four tables, an invalidation tracker over the same
 * tables, and a lazily built MetaDao_Impl. A new database goes through createAllTables. An older
 * one runs onPreMigrate and the supplied migrations, then onValidateSchema checks the result, and
 * a mismatch stops the open with an Expected/Found message. The DDL, the validation column lists,
 * the table lists in createInvalidationTracker and clearAllTables, and the version passed to the
 * delegate must all stay in step with the entity classes and the version on AppDatabase.
 */
package com.calnenex.mathwizard.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first metaDao() call and reused afterwards. Kotlin's default lazy is
   * synchronized, so concurrent first calls still create only one DAO bound to this database.
   */
  private val _metaDao: Lazy<MetaDao> = lazy {
    MetaDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 3 must equal the @Database version. The first string is the hash that
    // createAllTables stores in room_master_table, and Room compares the stored value with these
    // strings on open to catch a schema change made without a version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3, "1ac3f30571dbda1548f0f21439cfa2b0", "4c94e470fd0d3f1d943b9517394670a8") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The school default here matches MIGRATION_1_2, so a new database and one migrated from
        // version 1 pass the same validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `runs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `endedAtMillis` INTEGER NOT NULL, `seed` INTEGER NOT NULL, `floor` INTEGER NOT NULL, `answered` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `bestStreak` INTEGER NOT NULL, `bossesDefeated` INTEGER NOT NULL, `crystalsEarned` INTEGER NOT NULL, `legacy` INTEGER NOT NULL, `school` TEXT NOT NULL DEFAULT 'ARITHMETIC')")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `upgrades` (`id` TEXT NOT NULL, `level` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wallet` (`id` INTEGER NOT NULL, `crystals` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Same definition as MIGRATION_2_3. Here school has no default, unlike in runs.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_runs` (`epochDay` INTEGER NOT NULL, `school` TEXT NOT NULL, `floor` INTEGER NOT NULL, `answered` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `crystalsEarned` INTEGER NOT NULL, `endedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`epochDay`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row even if this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ac3f30571dbda1548f0f21439cfa2b0')")
      }

      // Drops only the four entity tables and leaves room_master_table. Room calls this when it
      // rebuilds the schema destructively.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `runs`")
        connection.execSQL("DROP TABLE IF EXISTS `upgrades`")
        connection.execSQL("DROP TABLE IF EXISTS `wallet`")
        connection.execSQL("DROP TABLE IF EXISTS `daily_runs`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on each open, so observers of the four tables hear about later
        // writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears Room's FTS sync triggers before the migrations run. None of these tables is an
        // FTS table.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks tables in the order runs, upgrades, wallet, daily_runs and returns at the first
      // mismatch, so only one table is reported per failure. A table matches only if every
      // column's name, type, NOT NULL flag, primary-key position and default text agree, and its
      // foreign-key and index sets agree. For example, if MIGRATION_1_2 left out DEFAULT, school
      // would read back with a null default against 'ARITHMETIC', and runs would fail.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsRuns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Primary-key position 1 marks id as the sole key column, and 0 means the column is not
        // part of the key.
        _columnsRuns.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRuns.put("endedAtMillis", TableInfo.Column("endedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRuns.put("seed", TableInfo.Column("seed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRuns.put("floor", TableInfo.Column("floor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRuns.put("answered", TableInfo.Column("answered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRuns.put("correct", TableInfo.Column("correct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRuns.put("bestStreak", TableInfo.Column("bestStreak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRuns.put("bossesDefeated", TableInfo.Column("bossesDefeated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRuns.put("crystalsEarned", TableInfo.Column("crystalsEarned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRuns.put("legacy", TableInfo.Column("legacy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is compared as SQL text, quotes included, so 'ARITHMETIC' has to be written
        // identically in the DDL and in the migration.
        _columnsRuns.put("school", TableInfo.Column("school", "TEXT", true, 0, "'ARITHMETIC'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRuns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRuns: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRuns: TableInfo = TableInfo("runs", _columnsRuns, _foreignKeysRuns, _indicesRuns)
        // Reads the table as it actually exists on this connection. A missing table yields no
        // columns and so fails the comparison.
        val _existingRuns: TableInfo = read(connection, "runs")
        if (!_infoRuns.equals(_existingRuns)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |runs(com.calnenex.mathwizard.data.db.RunEntity).
              | Expected:
              |""".trimMargin() + _infoRuns + """

              | Found:
              |""".trimMargin() + _existingRuns)
        }
        val _columnsUpgrades: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUpgrades.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUpgrades.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUpgrades: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUpgrades: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUpgrades: TableInfo = TableInfo("upgrades", _columnsUpgrades, _foreignKeysUpgrades, _indicesUpgrades)
        val _existingUpgrades: TableInfo = read(connection, "upgrades")
        if (!_infoUpgrades.equals(_existingUpgrades)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |upgrades(com.calnenex.mathwizard.data.db.UpgradeEntity).
              | Expected:
              |""".trimMargin() + _infoUpgrades + """

              | Found:
              |""".trimMargin() + _existingUpgrades)
        }
        val _columnsWallet: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWallet.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWallet.put("crystals", TableInfo.Column("crystals", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWallet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWallet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWallet: TableInfo = TableInfo("wallet", _columnsWallet, _foreignKeysWallet, _indicesWallet)
        val _existingWallet: TableInfo = read(connection, "wallet")
        if (!_infoWallet.equals(_existingWallet)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |wallet(com.calnenex.mathwizard.data.db.WalletEntity).
              | Expected:
              |""".trimMargin() + _infoWallet + """

              | Found:
              |""".trimMargin() + _existingWallet)
        }
        val _columnsDailyRuns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDailyRuns.put("epochDay", TableInfo.Column("epochDay", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // No default expected here, matching both the daily_runs DDL and MIGRATION_2_3.
        _columnsDailyRuns.put("school", TableInfo.Column("school", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyRuns.put("floor", TableInfo.Column("floor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyRuns.put("answered", TableInfo.Column("answered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyRuns.put("correct", TableInfo.Column("correct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyRuns.put("crystalsEarned", TableInfo.Column("crystalsEarned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyRuns.put("endedAtMillis", TableInfo.Column("endedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDailyRuns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDailyRuns: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDailyRuns: TableInfo = TableInfo("daily_runs", _columnsDailyRuns, _foreignKeysDailyRuns, _indicesDailyRuns)
        val _existingDailyRuns: TableInfo = read(connection, "daily_runs")
        if (!_infoDailyRuns.equals(_existingDailyRuns)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |daily_runs(com.calnenex.mathwizard.data.db.DailyRunEntity).
              | Expected:
              |""".trimMargin() + _infoDailyRuns + """

              | Found:
              |""".trimMargin() + _existingDailyRuns)
        }
        // Reached only when all four tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views exist, so the tracker watches exactly the four entity tables by
   * name.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "runs", "upgrades", "wallet", "daily_runs")
  }

  public override fun clearAllTables() {
    // Deletes the rows of all four tables. The false flag says no foreign keys need handling,
    // which fits the empty foreign-key sets used in validation.
    super.performClear(false, "runs", "upgrades", "wallet", "daily_runs")
  }

  /**
   * Maps MetaDao to the converter classes its implementation reports. Room checks that these are
   * available before the DAO is used.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MetaDao::class, MetaDao_Impl.requiredConverters)
    return _typeConvertersMap
  }

  /**
   * Empty: no auto-migrations exist, so every version step must come from explicitly supplied
   * migrations such as AppDatabase.MIGRATIONS.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the same lazily created instance.
   */
  public override fun metaDao(): MetaDao = _metaDao.value
}
