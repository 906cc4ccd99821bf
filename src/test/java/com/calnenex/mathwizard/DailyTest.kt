/*
 * Plays today's daily rift from home without answering anything, then checks that the run ends
 * with no replay offered. It also checks that home afterwards shows floor 1 reached, a streak of 1
 * and no way back in. The expected school title is worked out from DailyRift.school for
 * epochDayNow(), resolved through schoolUi, so the test holds whichever school the day maps to.
 */
package com.calnenex.mathwizard

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.calnenex.mathwizard.engine.DailyRift
import com.calnenex.mathwizard.ui.schools.schoolUi
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun dailyRunIsPlayedOnceAndRecorded() {
        app.tap("DAILY RIFT")
        val school = app.activity.getString(schoolUi(DailyRift.school(epochDayNow())).name)
        app.awaitText(school.uppercase())
        app.awaitText("Streak 0")
        app.tap("Enter the rift")
        app.awaitText("FLOOR 1")
        // Let every problem time out until the run ends.
        repeat(12) { if (!app.shows("THE CLIMB ENDS")) app.pass(20_000) }
        app.awaitText("Come back tomorrow for a new rift.")
        assertFalse(app.shows("PLAY AGAIN"))
        app.tap("HOME")
        app.awaitText("REACHED FLOOR 1")
        app.awaitText("Streak 1")
        // Once the day's result is recorded, the entry button must be gone, not just the streak
        // raised.
        assertFalse(app.shows("Enter the rift"))
    }
}
