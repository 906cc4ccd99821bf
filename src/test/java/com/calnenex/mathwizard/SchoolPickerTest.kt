package com.calnenex.mathwizard

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchoolPickerTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun unlockedSchoolStartsItsRunAndLockedOneLeadsToUpgrades() {
        app.bankRun(floors = 20)
        runBlocking { app.container.meta.buy("school_fractions") }
        // Home has the new profile (61 - 40 crystals), so START opens the picker.
        app.awaitText("21")
        app.tap("START")
        app.awaitText("SCHOOLS")
        app.awaitText("Best floor 21")
        app.tap("ALGEBRA")
        app.awaitText("UPGRADES")
        app.onNodeWithContentDescription("Back").performClick()
        app.awaitText("FRACTIONS").performClick()
        app.awaitText("FLOOR 1")
        app.awaitText("/", substring = true)
    }
}
