/*
 * Plays arithmetic practice with two right answers, each shown as correct and then cleared after
 * 800 ms. A wrong answer follows; it stays up with the right answer shown until NEXT is tapped.
 * The counters are checked on the way: 2 / 2 with a streak of 2, then 2 / 3 with the streak line
 * gone.
 */
package com.calnenex.mathwizard

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun rightAnswersMoveOnAndAWrongOneWaitsForNext() {
        app.tap("PRACTICE")
        app.awaitText("ARITHMETIC")
        app.tap("BEGIN")
        repeat(2) {
            app.choose(solve(app.prompt()))
            app.awaitText("CORRECT!")
            // It moves on to the next question by itself.
            app.pass(800)
            assertFalse(app.shows("CORRECT!"))
        }
        app.awaitText("2 / 2")
        app.awaitText("2 IN A ROW")
        val right = solve(app.prompt())
        app.choose(app.wrongChoice(right))
        app.awaitText("2 / 3")
        app.awaitText("The answer was $right")
        assertFalse(app.shows("IN A ROW", substring = true))
        app.pass(800)
        app.tap("NEXT")
        assertFalse(app.shows("The answer was", substring = true))
        app.onNodeWithContentDescription("Back").performClick()
        // Back from practice lands on a screen showing LEVEL.
        app.awaitText("LEVEL")
    }
}
