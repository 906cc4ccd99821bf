/*
 * Plays a tower run from START through one wrong answer that keeps the same problem, right answers
 * until the floor is cleared and a relic pick. Wrong answers on floor 2 then end the run, and a
 * replay is abandoned through the leave dialog. Home must afterwards show best floor 2, one run
 * and the crystal count read from the summary.
 */
package com.calnenex.mathwizard

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RunTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun climbClearFloorTakeRelicAndEndRun() {
        app.tap("START")
        app.awaitText("FLOOR 1")
        // A wrong answer shows the right one under the problem answered, then the fight goes on.
        val problem = app.prompt()
        val first = solve(problem)
        app.choose(app.wrongChoice(first))
        app.awaitText("The answer was $first")
        // The same prompt stays up, so a miss does not move on to a new problem.
        assertEquals(problem, app.prompt())
        app.pass(800)
        // At most 12 right answers; the guard stops answering as soon as CONTINUE appears.
        repeat(12) { if (!app.shows("CONTINUE")) app.answerAndWait(solve(app.prompt())) }
        // Floor cleared: take a relic offered and climb on.
        val relic = app.onAllNodes(isSelectable()).onFirst()
        val relicName = relic.fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        relic.performClick()
        app.tap("CONTINUE")
        app.awaitText("FLOOR 2")
        app.onNodeWithContentDescription(relicName).assertExists()
        assertTrue(app.played(R.raw.sfx_relic) && app.played(R.raw.sfx_floor))
        repeat(16) { if (!app.shows("THE CLIMB ENDS")) app.answerAndWait(app.wrongChoice(solve(app.prompt()))) }
        val reward = app.awaitText("crystal", substring = true).fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        // Keeps only the digits of the reward line, so a line reading 12 crystals gives 12, the
        // number home must show.
        val crystals = reward.filter { it.isDigit() }
        // Play again starts a new climb; Back then asks before leaving it.
        app.tap("PLAY AGAIN")
        app.awaitText("FLOOR 1")
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.tap("Keep climbing")
        app.awaitText("FLOOR 1")
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.awaitText("Leave the run?")
        app.tap("Leave")
        // Runs 1: the abandoned replay is not counted, only the finished climb.
        app.awaitText("Best floor 2  ·  Runs 1")
        app.onNodeWithText(crystals).assertExists()
    }
}
