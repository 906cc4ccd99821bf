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
        // The clock runs out until the climb ends; Back on its summary goes home, past the picker.
        repeat(20) { if (!app.shows("THE CLIMB ENDS")) app.pass(10_000) }
        app.awaitText("THE CLIMB ENDS")
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.awaitText("START")
    }
}
