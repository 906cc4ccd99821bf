/*
 * Declares the Room database at schema version 3 over four entity tables and exposes its one DAO.
 * It also defines the migrations that step an older database forward one version at a time,
 * collected in MIGRATIONS in ascending order.
 */
package com.calnenex.mathwizard.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [RunEntity::class, UpgradeEntity::class, WalletEntity::class, DailyRunEntity::class],
    version = 3,
    exportSchema = true,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun metaDao(): MetaDao

    companion object {
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Rows written before version 2 get 'ARITHMETIC' through the default. This NOT
                // NULL DEFAULT must match the entity's column info, or the open-time schema check
                // fails.
                db.execSQL("ALTER TABLE runs ADD COLUMN school TEXT NOT NULL DEFAULT 'ARITHMETIC'")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Columns, types and primary key must match DailyRunEntity exactly, because
                // validation compares them after migrating.
                db.execSQL("CREATE TABLE IF NOT EXISTS daily_runs (epochDay INTEGER NOT NULL, school TEXT NOT NULL, floor INTEGER NOT NULL, answered INTEGER NOT NULL, correct INTEGER NOT NULL, crystalsEarned INTEGER NOT NULL, endedAtMillis INTEGER NOT NULL, PRIMARY KEY(epochDay))")
            }
        }

        val MIGRATIONS = arrayOf(MIGRATION_1_2, MIGRATION_2_3)
    }
}
