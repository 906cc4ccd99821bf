/*
 * Banks a 20-floor run, buys the Fractions school on the upgrades screen and checks that the
 * balance drops from 61 to 21 (61 − 40, the price in the button's content description). The item
 * must read OWNED with the buy sound played, and practice must then list Fractions.
 */
package com.calnenex.mathwizard

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpgradesTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun buyingSpendsCrystalsAndUnlocksTheSchool() {
        app.bankRun(floors = 20)
        app.tap("UPGRADES")
        app.awaitText("61")
        app.awaitText("Needs Fractions 1")
        app.onNodeWithContentDescription("Buy Fractions for 40 crystals").performClick()
        app.awaitText("21")
        app.awaitText("OWNED")
        assertTrue(app.played(R.raw.sfx_buy))
        app.onNodeWithContentDescription("Back").performClick()
        app.tap("PRACTICE")
        app.awaitText("FRACTIONS")
    }
}
