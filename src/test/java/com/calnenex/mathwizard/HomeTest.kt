package com.calnenex.mathwizard

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun homeShowsTitleAndButtons() {
        listOf("MATH WIZARD", "THE NUMBER SPIRE", "START", "DAILY RIFT", "READY", "PRACTICE", "UPGRADES",
            "HIGH SCORE", "SETTINGS", "Classic quiz", "0").forEach {
            app.onNodeWithText(it).assertIsDisplayed()
        }
    }
}
