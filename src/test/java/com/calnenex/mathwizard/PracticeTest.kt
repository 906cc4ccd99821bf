package com.calnenex.mathwizard

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun rightAnswerMovesOnAndWrongOneWaitsForNext() {
        app.tap("PRACTICE")
        app.awaitText("ARITHMETIC")
        app.tap("BEGIN")
        val first = app.prompt()
        app.choose(solve(first))
        app.awaitText("1 / 1")
        app.awaitText("CORRECT!")
        app.pass(800)
        assertNotEquals(first, app.prompt())
        val second = solve(app.prompt())
        app.choose(app.wrongChoice(second))
        app.awaitText("1 / 2")
        app.awaitText("The answer was $second")
        app.pass(800)
        app.tap("NEXT")
        app.awaitText("1 / 2")
        assertNotEquals(true, app.shows("The answer was", substring = true))
        app.onNodeWithContentDescription("Back").performClick()
        app.awaitText("LEVEL")
    }
}
