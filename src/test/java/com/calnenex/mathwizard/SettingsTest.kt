/*
 * Checks that settings toggles reach the stored settings and that the language picker switches the
 * app locale to Albanian and back. applyAppLocales makes the locale change by hand before any
 * localized text is expected: it adds the chosen tags as resource qualifiers and recreates the
 * scenario.
 */
package com.calnenex.mathwizard

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    /** What Android 13+ does with the app's chosen locales: a configuration change that recreates the activity. */
    private fun applyAppLocales() {
        // An empty tag list falls back to en, so the qualifier string is never a bare plus; the
        // plus adds to the current qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales().toLanguageTags().ifEmpty { "en" })
        app.activityRule.scenario.recreate()
        app.waitForIdle()
    }

    @Test fun togglesPersist() {
        app.tap("SETTINGS")
        app.tap("Relaxed mode")
        app.tap("High contrast")
        app.waitUntil(5_000) { app.settingsNow().relaxed && app.settingsNow().highContrast }
        app.tap("Haptics")
        app.waitUntil(5_000) { !app.settingsNow().hapticsOn }
        app.awaitText("Version 1.0")
    }

    @Test fun languagePickerSwitchesToAlbanianAndBack() {
        app.tap("SETTINGS")
        app.tap("SHQIP")
        // The pick is stored through AppCompatDelegate at once, before any recreation.
        assertEquals("sq", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        applyAppLocales()
        app.awaitText("CILËSIMET")
        app.onNodeWithContentDescription("Prapa").performClick()
        app.awaitText("KULLA E NUMRAVE")
        app.tap("CILËSIMET")
        app.tap("ENGLISH")
        applyAppLocales()
        app.awaitText("SETTINGS")
    }
}
