package com.calnenex.mathwizard

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import androidx.core.content.ContextCompat
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClassicSettingsTest {
    @Test fun switchesAreSavedAndResetZeroesTheScores() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val settings = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        val scores = activity.getSharedPreferences("Scores", Context.MODE_PRIVATE)
        scores.edit().putInt("best_score", 40).putInt("total_played", 9).putInt("total_correct", 7).commit()
        val background = { (activity.window.decorView.background as ColorDrawable).color }

        activity.findViewById<SwitchMaterial>(R.id.switchTts).performClick()
        activity.findViewById<SwitchMaterial>(R.id.switchHaptics).performClick()
        activity.findViewById<SwitchMaterial>(R.id.switchContrast).performClick()
        assertFalse(settings.getBoolean("tts_enabled", true))
        assertFalse(settings.getBoolean("haptics_enabled", true))
        assertTrue(settings.getBoolean("high_contrast", false))
        assertEquals(ContextCompat.getColor(activity, R.color.hc_background), background())
        activity.findViewById<SwitchMaterial>(R.id.switchContrast).performClick()
        assertEquals(ContextCompat.getColor(activity, R.color.background), background())

        activity.findViewById<Button>(R.id.btnResetScore).performClick()
        assertEquals(listOf(0, 0, 0), listOf("best_score", "total_played", "total_correct").map { scores.getInt(it, -1) })
        assertEquals("Statistics Reset", ShadowToast.getTextOfLatestToast())
    }
}
