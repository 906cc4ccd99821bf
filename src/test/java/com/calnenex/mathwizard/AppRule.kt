package com.calnenex.mathwizard

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.calnenex.mathwizard.engine.RunConfig
import com.calnenex.mathwizard.engine.RunEngine
import com.calnenex.mathwizard.engine.RunStats
import com.calnenex.mathwizard.data.Settings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers that drive the app the way a player does. */
typealias App = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

val App.container: AppContainer get() = activity.appContainer

/** Lets [millis] of main-thread time pass (view-model delays and timers), then settles. */
fun App.pass(millis: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    waitForIdle()
}

fun App.tap(text: String, substring: Boolean = false) {
    onNodeWithText(text, substring = substring).performClick()
    waitForIdle()
}

/** Waits for background work (Room, DataStore) until [text] shows. */
fun App.awaitText(text: String, substring: Boolean = false): SemanticsNodeInteraction {
    waitUntil(5_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
    return onNodeWithText(text, substring = substring)
}

fun App.shows(text: String, substring: Boolean = false) =
    onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()

/** Banks a finished run that cleared [floors] floors, through the real repository. */
fun App.bankRun(floors: Int) = runBlocking {
    val state = RunEngine(RunConfig(seed = 1)).state
    container.meta.recordRun(state.copy(floor = floors + 1, stats = RunStats(answered = 10, correct = 8, floorsCleared = floors)), 1)
}

/** Evaluates a prompt such as "12 + 7" or "9 − 4". */
fun solve(prompt: String): Int {
    val (a, op, b) = prompt.split(" ")
    return if (op == "+") a.toInt() + b.toInt() else a.toInt() - b.toInt()
}

/** The arithmetic prompt on screen. */
fun App.prompt(): String =
    onAllNodes(hasText(" + ", substring = true) or hasText(" − ", substring = true))
        .fetchSemanticsNodes().first().config[SemanticsProperties.Text].first().text

fun App.choose(value: Int) {
    onNodeWithContentDescription("Answer $value").performClick()
    waitForIdle()
}

/** Answers, then lets the outcome's feedback time pass. */
fun App.answerAndWait(value: Int) {
    choose(value)
    pass(800)
}

/** A choice on screen other than [right]. */
fun App.wrongChoice(right: Int): Int =
    onAllNodesWithContentDescription("Answer ", substring = true).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.ContentDescription].first().removePrefix("Answer ").toInt() }
        .first { it != right }

/** Whether the app's sound pool played the raw resource [res]. */
fun App.played(res: Int): Boolean {
    val pool = GameFeedback::class.java.getDeclaredField("pool").apply { isAccessible = true }.get(container.feedback)
    return shadowOf(pool as android.media.SoundPool).wasResourcePlayed(res)
}

/** The app's current settings, as DataStore holds them. */
fun App.settingsNow(): Settings = runBlocking { container.settings.settings.first() }
