/*
 * Seeds a classic best score of 70 in the Scores preferences and banks a three-floor run. The high
 * score screen must then show the classic score together with the run's figures: 80%, Floor 4 and
 * 4.
 */
package com.calnenex.mathwizard

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatsTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun statsShowRecordedTotals() {
        app.activity.getSharedPreferences("Scores", Context.MODE_PRIVATE).edit().putInt("best_score", 70).commit()
        app.bankRun(floors = 3)
        app.tap("HIGH SCORE")
        app.awaitText("80%")
        app.awaitText("Classic best score: 70")
        app.awaitText("Floor 4")
        app.awaitText("4")
    }
}
