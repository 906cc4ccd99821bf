/*
 * Seeds the Spire and Settings SharedPreferences files, then checks what the app container does
 * with them. The old best floor must be imported into the Room records exactly once, and the old
 * TTS and contrast flags must be carried into the settings store, with sound left at its default.
 */
package com.calnenex.mathwizard

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calnenex.mathwizard.data.Records
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LegacyDataTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun firstLaunchImportsTheOldBestFloorOnceAndMigratesOldSettings() = runBlocking {
        context.getSharedPreferences("Spire", Context.MODE_PRIVATE).edit().putInt("best_floor", 12).commit()
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
            .putBoolean("tts_enabled", false).putBoolean("high_contrast", true).commit()

        val container = context.appContainer
        val records = { runBlocking { container.meta.records.first() } }
        val start = System.currentTimeMillis()
        // Nothing here waits for the import, so the records are polled every 20 ms until
        // runsPlayed leaves 0 or 5 s pass; a timeout then surfaces as the failed assertion below.
        while (records().runsPlayed == 0 && System.currentTimeMillis() - start < 5_000) Thread.sleep(20)
        assertEquals(12, records().bestFloor)
        // The imported record is no recent run.
        assertTrue(container.meta.recentRuns.first().isEmpty())
        // A later start does not import again.
        context.getSharedPreferences("Spire", Context.MODE_PRIVATE).edit().putInt("best_floor", 20).commit()
        // A second container over the same storage, built after the old file was changed to 20.
        val again = AppContainer(context)
        Thread.sleep(300)
        // The records must be unchanged: the single import counts as one run played with floor 12
        // and no crystals.
        assertEquals(Records(runsPlayed = 1, bestFloor = 12, totalCrystals = 0), again.meta.records.first())

        val settings = container.settings.settings.first()
        assertFalse(settings.ttsOn)
        assertTrue(settings.highContrast)
        assertTrue(settings.soundOn)
    }
}
