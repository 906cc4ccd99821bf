/*
 * Tests RoomMetaRepository against a real Room database file under Robolectric: crystals and
 * records from finished runs, one daily result per epoch day, purchases the profile refuses, and
 * upgrades from schema versions 1 and 2. The repository's clock returns now and then increments
 * it, so each write gets a rising timestamp that orders the recent lists. run starts a real engine
 * and overrides only floor and stats.
 */
package com.calnenex.mathwizard.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.calnenex.mathwizard.data.db.AppDatabase
import com.calnenex.mathwizard.engine.RunConfig
import com.calnenex.mathwizard.engine.RunEngine
import com.calnenex.mathwizard.engine.RunState
import com.calnenex.mathwizard.engine.RunStats
import com.calnenex.mathwizard.engine.School
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomMetaRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private var now = 1_000L
    /**
     * Held so close can shut the database after each test; each repository() call replaces it.
     */
    private var database: AppDatabase? = null

    /** The database as AppContainer builds it. */
    private fun repository(): RoomMetaRepository {
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "mathwizard.db")
            .addMigrations(*AppDatabase.MIGRATIONS).build()
        database = db
        return RoomMetaRepository(db.metaDao()) { now++ }
    }

    @After fun close() { database?.close() }

    /**
     * floorsCleared defaults to floor − 1, so floor 3 means 2 cleared, and answered is always
     * correct + 2.
     */
    private fun run(school: School, floor: Int, floorsCleared: Int = floor - 1, correct: Int = 0, bosses: Int = 0): RunState =
        RunEngine(RunConfig(seed = 3, school = school)).state.copy(
            floor = floor,
            stats = RunStats(answered = correct + 2, correct = correct, floorsCleared = floorsCleared, bossesDefeated = bosses, bestStreak = correct),
        )

    @Test fun recordRunCreditsCrystalsAndReportsRecords() = runBlocking {
        val meta = repository()
        // 2 floors, 1 boss and 10 correct: 6 + 10 + 2 crystals.
        val first = meta.recordRun(run(School.ARITHMETIC, floor = 3, floorsCleared = 2, correct = 10, bosses = 1), seed = 1)
        // The first run is a record with nothing before it.
        assertEquals(RunReward(crystals = 18, newRecord = true, bestFloor = 3), first)
        // A tie is not a record.
        assertEquals(RunReward(crystals = 6, newRecord = false, bestFloor = 3), meta.recordRun(run(School.ARITHMETIC, floor = 3), seed = 2))
        // Records are kept per school.
        assertTrue(meta.recordRun(run(School.FRACTIONS, floor = 2), seed = 3).newRecord)
        // 18 + 6 + 3: the fractions run clears one floor, worth 3.
        assertEquals(27, meta.profile.first().crystals)
        assertEquals(Records(runsPlayed = 3, bestFloor = 3, totalCrystals = 27), meta.records.first())
        assertEquals(mapOf(School.ARITHMETIC to 3, School.FRACTIONS to 2), meta.bestBySchool.first())
        // answered is 12 + 2 + 2; the streak 10 comes from the first run, the only one with
        // correct answers.
        assertEquals(Totals(answered = 16, correct = 10, bosses = 1, bestStreak = 10), meta.totals.first())
        // Newest first.
        assertEquals(listOf(School.FRACTIONS, School.ARITHMETIC, School.ARITHMETIC), meta.recentRuns.first().map { it.school })
    }

    @Test fun dailyResultIsRecordedOncePerDay() = runBlocking {
        val meta = repository()
        // Two cleared floors pay 6; a second result on day 20 000 is refused with null even at a
        // higher floor, and pays nothing, as the total 9 = 6 + 3 shows.
        assertEquals(6, meta.recordDaily(run(School.ALGEBRA, floor = 3), epochDay = 20_000))
        assertNull(meta.recordDaily(run(School.ALGEBRA, floor = 9), epochDay = 20_000))
        assertEquals(3, meta.recordDaily(run(School.POWERS, floor = 2), epochDay = 20_001))
        assertEquals(9, meta.profile.first().crystals)
        assertEquals(
            listOf(DailyResult(20_001, School.POWERS, 2, 0, 2, 3), DailyResult(20_000, School.ALGEBRA, 3, 0, 2, 6)),
            meta.dailyResults.first(),
        )
    }

    @Test fun buyIsRefusedWhenTheProfileRefusesIt() = runBlocking {
        val meta = repository()
        // Floor 16 clears 15 floors at 3 each.
        meta.recordRun(run(School.ARITHMETIC, floor = 16), seed = 1) // 45 crystals
        assertFalse(meta.buy("school_algebra")) // needs fractions first
        assertTrue(meta.buy("school_fractions"))
        assertFalse(meta.buy("school_fractions")) // already at its max
        // 45 − 40 for fractions leaves 5.
        assertFalse(meta.buy("vitality")) // 5 crystals left, 20 needed
        val profile = meta.profile.first()
        assertEquals(5, profile.crystals)
        assertEquals(listOf(School.ARITHMETIC, School.FRACTIONS), profile.unlockedSchools)
    }

    /**
     * Writes a database file at the path Room opens, with the runs, upgrades and wallet tables
     * created in raw SQL, one run and a wallet of 27. Only version 2 has the school column,
     * defaulting to ARITHMETIC.
     */
    private fun oldDatabase(version: Int) {
        val file = context.getDatabasePath("mathwizard.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            val school = if (version >= 2) ", `school` TEXT NOT NULL DEFAULT 'ARITHMETIC'" else ""
            db.execSQL("CREATE TABLE `runs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `endedAtMillis` INTEGER NOT NULL, `seed` INTEGER NOT NULL, `floor` INTEGER NOT NULL, `answered` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `bestStreak` INTEGER NOT NULL, `bossesDefeated` INTEGER NOT NULL, `crystalsEarned` INTEGER NOT NULL, `legacy` INTEGER NOT NULL$school)")
            db.execSQL("CREATE TABLE `upgrades` (`id` TEXT NOT NULL, `level` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `wallet` (`id` INTEGER NOT NULL, `crystals` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // Floor 6 and 27 crystals here are the values the checks after migration expect.
            db.execSQL("INSERT INTO runs VALUES (1, 500, 7, 6, 20, 15, 5, 1, 27, 0${if (version >= 2) ", 'ARITHMETIC'" else ""})")
            db.execSQL("INSERT INTO wallet VALUES (0, 27)")
            // Sets SQLite's user_version, which Room reads to choose the migrations to run.
            db.version = version
        }
    }

    @Test fun databasesOfVersionOneAndTwoMigrate() = runBlocking {
        for (version in 1..2) {
            // Each pass starts from no file, so the previous version's database is not reused.
            context.deleteDatabase("mathwizard.db")
            oldDatabase(version)
            val meta = repository()
            // A version 1 run, which has no school column, must come out as ARITHMETIC.
            assertEquals(mapOf(School.ARITHMETIC to 6), meta.bestBySchool.first())
            assertEquals(27, meta.profile.first().crystals)
            // Writing through the migrated schema works too: a daily result for floor 2 pays 3.
            assertEquals(3, meta.recordDaily(run(School.GEOMETRY, floor = 2), epochDay = 1))
            // Closed here because the next pass deletes and reopens the same file.
            database?.close()
        }
    }
}
