package com.calnenex.mathwizard

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app the way Android does, through the manifest's launcher MainActivity and
 * MathWizardApplication, under Robolectric, and prints what its first screen shows.
 * Run it with the start command in the README; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        app.waitForIdle()
        println("== ${app.activity.javaClass.simpleName} shows:")
        app.onAllNodes(SemanticsMatcher("anything") { true }, useUnmergedTree = true)
            .fetchSemanticsNodes()
            .forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  ${it.text}") }
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("  [$it]") }
            }
    }
}
