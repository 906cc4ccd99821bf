/*
 * Checks the home screen under Robolectric: the labels and buttons shown on a fresh start, that
 * the classic quiz entry starts DifficultyActivity, and that the sound and music toggles write
 * settings and drive a MediaPlayer. Toggle state is read from each node's semantics state
 * description rather than its text. Music is followed through the player captured by Robolectric's
 * create listener.
 */
package com.calnenex.mathwizard

import android.media.MediaPlayer
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.lifecycle.Lifecycle
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun homeShowsTitleAndButtons() {
        listOf("MATH WIZARD", "THE NUMBER SPIRE", "START", "DAILY RIFT", "READY", "PRACTICE", "UPGRADES",
            "HIGH SCORE", "SETTINGS", "Classic quiz", "0").forEach {
            app.onNodeWithText(it).assertIsDisplayed()
        }
        // No run yet, so no best floor line.
        assertFalse(app.shows("Best floor", substring = true))
        app.tap("Classic quiz")
        // nextStartedActivity takes the next intent the shadow activity recorded as started, so
        // the tap only has to launch the activity; it need not show it.
        assertEquals(DifficultyActivity::class.java.name, shadowOf(app.activity).nextStartedActivity.component?.className)
    }

    /** Waits until the toggle labelled [label] reads as [state]. */
    private fun awaitState(label: String, state: String) = app.waitUntil(5_000) {
        // Matching both the content description and the state description means a toggle that
        // still carries its old state does not end the wait; waitUntil fails after 5 s if no node
        // ever matches.
        app.onAllNodes(hasContentDescription(label) and SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, state))
            .fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun soundAndMusicToggles() {
        var player: MediaPlayer? = null
        // Gives every media source a 60 000 ms duration so the shadow player has media info for
        // whatever the app opens; the listener keeps the last player created.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
        app.onNodeWithContentDescription("Sound").performClick()
        awaitState("Sound", "Off")
        assertFalse(app.settingsNow().soundOn)
        // The click sounds while sound was still on.
        assertTrue(app.played(R.raw.sfx_click))
        app.onNodeWithContentDescription("Music").performClick()
        awaitState("Music", "Off")
        assertFalse(app.settingsNow().musicOn)
        // Music turned back on plays, but only while the app is in the foreground.
        app.onNodeWithContentDescription("Music").performClick()
        awaitState("Music", "On")
        app.waitUntil(5_000) { player?.isPlaying == true }
        // CREATED stops the activity as leaving the foreground would, and RESUMED brings it back,
        // so the two checks cover both directions.
        app.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        // The !! relies on the earlier wait having seen a created, playing player.
        assertFalse(player!!.isPlaying)
        app.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        assertTrue(player!!.isPlaying)
    }
}
