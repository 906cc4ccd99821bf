package com.calnenex.mathwizard

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.calnenex.mathwizard.data.Setting
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClassicQuizTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun quiz(difficulty: String): ActivityController<QuizActivity> =
        Robolectric.buildActivity(QuizActivity::class.java, Intent(context, QuizActivity::class.java).putExtra("DIFFICULTY", difficulty)).setup()

    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Taps the answer button showing the right answer, or a wrong one. */
    private fun QuizActivity.answer(right: Boolean) {
        val (a, op, b) = findViewById<TextView>(R.id.tvQuestion).text.split(" ")
        val value = when (op) { "+" -> a.toInt() + b.toInt(); "-" -> a.toInt() - b.toInt(); else -> a.toInt() * b.toInt() }
        listOf(R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4).map { findViewById<Button>(it) }
            .first { (it.text.toString().toInt() == value) == right }.performClick()
        pass(1600)
    }

    private fun vibrator() = shadowOf(context.getSystemService(VibratorManager::class.java).defaultVibrator)

    private fun QuizActivity.overlayShown() = findViewById<View>(R.id.battleResultOverlay).visibility == View.VISIBLE

    @Test fun easyBattleIsWonByRightAnswersAndPlaysAgain() {
        val picker = Robolectric.buildActivity(DifficultyActivity::class.java).setup().get()
        picker.findViewById<Button>(R.id.btnEasy).performClick()
        val started = shadowOf(picker).nextStartedActivity
        assertEquals(QuizActivity::class.java.name, started.component?.className)
        assertEquals("EASY", started.getStringExtra("DIFFICULTY"))
        assertTrue(picker.isFinishing)

        val activity = Robolectric.buildActivity(QuizActivity::class.java, started).setup().get()
        val question = "What is " + activity.findViewById<TextView>(R.id.tvQuestion).text.toString().replace("+", "plus")
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals(question, speech.lastSpokenText)
        // A device drops what is spoken before the engine is ready; the question is read once it is.
        speech.clearLastSpokenText()
        speech.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(question, speech.lastSpokenText)
        activity.answer(right = true)
        assertEquals(100L, vibrator().milliseconds)
        repeat(5) { if (!activity.overlayShown()) activity.answer(right = true) }
        assertEquals("Victory!", activity.findViewById<TextView>(R.id.tvResultTitle).text.toString())
        assertEquals("Final score: 30", activity.findViewById<TextView>(R.id.tvResultSubtitle).text.toString())
        // The overlay draws over the battle and takes its touches.
        val overlay = activity.findViewById<View>(R.id.battleResultOverlay)
        listOf(R.id.cardQuestion, R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4)
            .forEach { assertTrue(activity.findViewById<View>(it).z < overlay.z) }
        activity.findViewById<Button>(R.id.btnPlayAgain).performClick()
        pass(500)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.battleResultOverlay).visibility)
        assertEquals(60, activity.findViewById<ProgressBar>(R.id.progressMonster).progress)
    }

    @Test fun wrongAnswersLoseTheBattleInHighContrast() {
        runBlocking { context.appContainer.settings.set(Setting.HIGH_CONTRAST, true) }
        val activity = quiz("HARD").get()
        assertEquals(ContextCompat.getColor(context, R.color.hc_text), activity.findViewById<TextView>(R.id.tvQuestion).currentTextColor)
        repeat(8) { if (!activity.overlayShown()) activity.answer(right = false) }
        assertEquals("Defeat", activity.findViewById<TextView>(R.id.tvResultTitle).text.toString())
        assertEquals(0, activity.findViewById<ProgressBar>(R.id.progressPlayer).progress)
        assertTrue(longArrayOf(0, 100, 50, 100).contentEquals(vibrator().pattern))
    }

    @Test fun totalsAreSavedOnCloseAndShownAsHighScores() {
        val controller = quiz("MEDIUM")
        controller.get().answer(right = true)
        controller.get().answer(right = false)
        // A rotation keeps the session, whose counts are added once, when the quiz closes.
        controller.recreate()
        controller.pause().stop().destroy()
        val scores = context.getSharedPreferences("Scores", Context.MODE_PRIVATE)
        assertEquals(10, scores.getInt("best_score", 0))
        assertEquals(2, scores.getInt("total_played", 0))
        assertEquals(1, scores.getInt("total_correct", 0))

        val high = Robolectric.buildActivity(HighScoreActivity::class.java).setup().get()
        assertEquals("Best score: 10", high.findViewById<TextView>(R.id.tvBestScore).text.toString())
        assertEquals("Questions played: 2", high.findViewById<TextView>(R.id.tvTotalPlayed).text.toString())
        assertEquals("Accuracy: 50%", high.findViewById<TextView>(R.id.tvAccuracy).text.toString())
    }
}
