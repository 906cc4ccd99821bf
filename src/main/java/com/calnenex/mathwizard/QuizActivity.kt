/*
 * Runs one battle quiz screen. onCreate binds the views, reads the accessibility settings once and
 * sets up the battle from the DIFFICULTY extra. It then observes the QuizViewModel LiveData, so
 * each new question, health value, streak, damage event and result redraws the screen. A tap sends
 * the parsed button label to checkAnswer, shows feedback and, unless the battle ended, posts the
 * next question after a delay. The observers, click handlers and onDestroy share the allowClick
 * flag, which a tap or a result clears and a new question or Play Again sets again.
 */
package com.calnenex.mathwizard

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.util.Locale

/**
 * Battle quiz screen. The ViewModel holds all game state, and this activity only renders it, plays
 * speech and haptics, and saves totals when it closes.
 */
class QuizActivity : AppCompatActivity(), TextToSpeech.OnInitListener {

    /**
     * The viewModels() delegate scopes this ViewModel to the activity, so it and its counters
     * survive a configuration change while the views are rebuilt.
     */
    private val viewModel: QuizViewModel by viewModels()

    private lateinit var tvScore: TextView
    private lateinit var tvQuestion: TextView
    private lateinit var tvFeedback: TextView
    private lateinit var btnAnswer1: Button
    private lateinit var btnAnswer2: Button
    private lateinit var btnAnswer3: Button
    private lateinit var btnAnswer4: Button

    private lateinit var tvMonsterEmoji: TextView
    private lateinit var progressMonster: ProgressBar
    private lateinit var progressPlayer: ProgressBar
    private lateinit var tvComboText: TextView
    private lateinit var tvDamagePopup: TextView
    private lateinit var battleResultOverlay: View
    private lateinit var tvResultEmoji: TextView
    private lateinit var tvResultTitle: TextView
    private lateinit var tvResultSubtitle: TextView
    private lateinit var btnPlayAgain: Button
    private lateinit var btnBackToMenu: Button

    /**
     * This stays null when speech is off, so every tts?.speak call below is skipped.
     */
    private var tts: TextToSpeech? = null
    /**
     * This holds the last question sentence so that onInit can speak it once the engine is ready.
     */
    private var questionSpeech = ""
    private var ttsEnabled: Boolean = true
    private var hapticsEnabled: Boolean = false
    private var highContrast: Boolean = false
    private var vibrator: Vibrator? = null
    /**
     * This gates the answer buttons so each question takes one tap. It is false during the
     * feedback delay and after a result.
     */
    private var allowClick = true
    /**
     * The delayed next-question posts run on this main-thread handler, and onDestroy clears all of
     * its callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)

        tvScore = findViewById(R.id.tvScore)
        tvQuestion = findViewById(R.id.tvQuestion)
        tvFeedback = findViewById(R.id.tvFeedback)
        btnAnswer1 = findViewById(R.id.btnAnswer1)
        btnAnswer2 = findViewById(R.id.btnAnswer2)
        btnAnswer3 = findViewById(R.id.btnAnswer3)
        btnAnswer4 = findViewById(R.id.btnAnswer4)

        tvMonsterEmoji = findViewById(R.id.tvMonsterEmoji)
        progressMonster = findViewById(R.id.progressMonster)
        progressPlayer = findViewById(R.id.progressPlayer)
        tvComboText = findViewById(R.id.tvComboText)
        tvDamagePopup = findViewById(R.id.tvDamagePopup)
        battleResultOverlay = findViewById(R.id.battleResultOverlay)
        tvResultEmoji = findViewById(R.id.tvResultEmoji)
        tvResultTitle = findViewById(R.id.tvResultTitle)
        tvResultSubtitle = findViewById(R.id.tvResultSubtitle)
        btnPlayAgain = findViewById(R.id.btnPlayAgain)
        btnBackToMenu = findViewById(R.id.btnBackToMenu)

        // Read the accessibility settings that were active when this match started.
        val settings = runBlocking { this@QuizActivity.appContainer.settings.settings.first() }
        // These flags are copied once, so a settings change made while this screen is open has no
        // effect until the activity is created again.
        ttsEnabled = settings.ttsOn
        hapticsEnabled = settings.hapticsOn
        highContrast = settings.highContrast

        if (ttsEnabled) {
            // The engine starts asynchronously and reports to onInit with this activity as the
            // listener.
            tts = TextToSpeech(this, this)
        }

        // API 31 (S) and newer get the vibrator from VibratorManager, and older versions use the
        // deprecated VIBRATOR_SERVICE. The vibrator is fetched even when haptics are off, because
        // triggerVibration checks the flag.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        // High contrast: override the theme colors when the toggle is on.
        if (highContrast) {
            // Only the background, question and score get high-contrast colors here. The answer
            // buttons get hc_button in resetButtonColors on every new question.
            window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.hc_background))
            tvQuestion.setTextColor(ContextCompat.getColor(this, R.color.hc_text))
            tvScore.setTextColor(ContextCompat.getColor(this, R.color.hc_text))
        }

        // Without the extra, setupBattle is not called, and the difficulty and health values below
        // come from whatever the ViewModel already holds.
        intent.getStringExtra("DIFFICULTY")?.let { viewModel.setupBattle(it) }

        tvMonsterEmoji.text = monsterEmojiFor(viewModel.difficulty)
        // The bar maxima are set before the health observers fire, so each animated value lands
        // inside the right range.
        progressMonster.max = viewModel.monsterMaxHealth
        progressPlayer.max = viewModel.playerMaxHealth

        // A new question is requested only if none exists, so a recreated activity with the
        // retained ViewModel keeps the question on screen.
        if (viewModel.currentQuestion.value == null) {
            viewModel.generateNextQuestion()
        }

        viewModel.score.observe(this) { tvScore.text = getString(R.string.score_label, it) }

        viewModel.currentQuestion.observe(this) { q ->
            tvQuestion.text = q.text
            // The four buttons take options[0] to options[3], so every question needs at least
            // four options or this throws.
            btnAnswer1.text = q.options[0].toString()
            btnAnswer2.text = q.options[1].toString()
            btnAnswer3.text = q.options[2].toString()
            btnAnswer4.text = q.options[3].toString()
            allowClick = true
            tvFeedback.visibility = View.INVISIBLE
            resetButtonColors()
            if (ttsEnabled && tts != null) {
                // For example, "3 + 4" is spoken as "What is 3 plus 4". QUEUE_FLUSH cuts off any
                // speech still playing.
                val speechText = q.text.replace("+", "plus")
                    .replace("-", "minus")
                    .replace("*", "times")
                questionSpeech = "What is $speechText"
                tts?.speak(questionSpeech, TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }

        // Health changes are animated from these observers.
        viewModel.monsterHealth.observe(this) { animateHealthBar(progressMonster, it) }
        viewModel.playerHealth.observe(this) { animateHealthBar(progressPlayer, it) }

        // Combo multiplier display derived from the current streak.
        viewModel.streak.observe(this) { streak ->
            val multiplier = when {
                // For example, a streak of 4 gives a multiplier of 2, and a streak of 5 or more
                // gives 3. Streaks of 0 to 2 give 1, which leaves the combo text untouched.
                streak >= 5 -> 3
                streak >= 3 -> 2
                else -> 1
            }
            if (multiplier > 1) {
                tvComboText.text = getString(R.string.combo_label, multiplier)
                tvComboText.visibility = View.VISIBLE
                tvComboText.alpha = 1f
                // Cancelling first restarts the fade from full opacity on each new combo. After
                // the fade the text stays VISIBLE at alpha 0.
                tvComboText.animate().cancel()
                tvComboText.animate()
                    .alpha(0f)
                    .setStartDelay(900)
                    .setDuration(400)
                    .start()
            }
        }

        viewModel.damageEvent.observe(this) { event ->
            if (event != null) showDamagePopup(event)
        }

        viewModel.battleResult.observe(this) { result ->
            if (result != null) {
                // Clicks stay blocked from here until Play Again sets them on again.
                allowClick = false
                showBattleResult(result)
            }
        }

        val buttons = listOf(btnAnswer1, btnAnswer2, btnAnswer3, btnAnswer4)
        for (btn in buttons) {
            btn.setOnClickListener {
                // A second tap during the 1500 ms feedback window, or after a result, is ignored.
                if (!allowClick) return@setOnClickListener
                allowClick = false

                // This parses the button label, which is written as options[i].toString().
                // Both sides are therefore whole numbers, and changing the label format breaks
                // this parse.
                val userAnswer = (it as Button).text.toString().toInt()
                // The battleResult check further down comes after this call, so it can see a
                // battle end caused by this answer.
                val isCorrect = viewModel.checkAnswer(userAnswer)

                if (isCorrect) {
                    // The tapped button keeps this color until the next question's
                    // resetButtonColors.
                    it.setBackgroundColor(ContextCompat.getColor(this, R.color.correct_color))
                    tvFeedback.text = getString(R.string.correct_answer)
                    tvFeedback.setTextColor(ContextCompat.getColor(this, R.color.correct_color))
                    triggerVibration(true)
                } else {
                    it.setBackgroundColor(ContextCompat.getColor(this, R.color.wrong_color))
                    tvFeedback.text = getString(R.string.wrong_answer)
                    tvFeedback.setTextColor(ContextCompat.getColor(this, R.color.wrong_color))
                    triggerVibration(false)
                }
                tvFeedback.visibility = View.VISIBLE

                // Only advance to the next question when the battle continues.
                if (viewModel.battleResult.value == null) {
                    // The 1500 ms delay keeps the feedback visible. onDestroy removes this pending
                    // callback, and on a configuration change moves on at once instead.
                    mainHandler.postDelayed({
                        viewModel.generateNextQuestion()
                    }, 1500)
                }
            }
        }

        btnPlayAgain.setOnClickListener {
            battleResultOverlay.visibility = View.GONE
            // The battle is restarted before the next question is requested, so that question
            // belongs to the new battle.
            viewModel.restartBattle()
            allowClick = true
            viewModel.generateNextQuestion()
        }

        btnBackToMenu.setOnClickListener { finish() }
    }

    /**
     * Any value other than MEDIUM or HARD, including an unknown string, gets the default face.
     */
    private fun monsterEmojiFor(difficulty: String): String = when (difficulty) {
        "MEDIUM" -> "🐉"
        "HARD" -> "👹"
        else -> "👺"
    }

    private fun animateHealthBar(bar: ProgressBar, newValue: Int) {
        // The animation starts from the bar's current progress rather than the previous LiveData
        // value, so an update that arrives mid-animation starts from where the bar visibly is. For
        // example, a bar at 80 told 60 slides down over 350 ms.
        ObjectAnimator.ofInt(bar, "progress", bar.progress, newValue).apply {
            duration = 350
            start()
        }
    }

    private fun showDamagePopup(event: DamageEvent) {
        tvDamagePopup.text = getString(R.string.damage_label, event.amount)
        tvDamagePopup.setTextColor(
            ContextCompat.getColor(
                this,
                if (event.onMonster) R.color.wrong_color else R.color.primary
            )
        )
        tvDamagePopup.alpha = 1f
        tvDamagePopup.translationY = 0f
        tvDamagePopup.visibility = View.VISIBLE
        // Cancelling drops the previous animation and its end action, so that older action cannot
        // hide this new popup. The popup then rises 40 px and fades over 700 ms.
        tvDamagePopup.animate().cancel()
        tvDamagePopup.animate()
            .translationY(-40f)
            .alpha(0f)
            .setDuration(700)
            .withEndAction { tvDamagePopup.visibility = View.INVISIBLE }
            .start()
    }

    private fun showBattleResult(result: BattleResult) {
        // Every result other than WIN is shown as a defeat.
        val won = result == BattleResult.WIN
        tvResultEmoji.text = if (won) "🏆" else "💀"
        tvResultTitle.text = getString(if (won) R.string.victory_title else R.string.defeat_title)
        // The score falls back to 0 when the LiveData has no value yet.
        tvResultSubtitle.text = getString(R.string.final_score_label, viewModel.score.value ?: 0)
        battleResultOverlay.alpha = 0f
        battleResultOverlay.visibility = View.VISIBLE
        battleResultOverlay.animate().alpha(1f).setDuration(300).start()
        // A win plays the single correct-answer pulse, and a loss plays the double wrong-answer
        // buzz.
        triggerVibration(won)
    }

    @Suppress("DEPRECATION")
    private fun triggerVibration(isCorrect: Boolean) {
        // Nothing happens when no vibrator was found or haptics are off.
        val vib = vibrator ?: return
        if (!hapticsEnabled) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isCorrect) {
                vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                // The timings mean wait 0, buzz 100, pause 50, buzz 100 ms, and the -1 means the
                // pattern does not repeat. The pre-O branch plays the same pattern.
                val timings = longArrayOf(0, 100, 50, 100)
                vib.vibrate(VibrationEffect.createWaveform(timings, -1))
            }
        } else {
            if (isCorrect) {
                vib.vibrate(100)
            } else {
                vib.vibrate(longArrayOf(0, 100, 50, 100), -1)
            }
        }
    }

    private fun resetButtonColors() {
        // The currentQuestion observer calls this for each question, which clears the green or red
        // left by the last tap.
        val color = if (highContrast) {
            ContextCompat.getColor(this, R.color.hc_button)
        } else {
            ContextCompat.getColor(this, R.color.primary)
        }
        btnAnswer1.setBackgroundColor(color)
        btnAnswer2.setBackgroundColor(color)
        btnAnswer3.setBackgroundColor(color)
        btnAnswer4.setBackgroundColor(color)
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            // The language is set only after a successful init. The first question usually came
            // before the engine was ready, when speak fails, so the current one is read now.
            tts?.language = Locale.US
            tts?.speak(questionSpeech, TextToSpeech.QUEUE_FLUSH, null, "")
        }
    }

    override fun onDestroy() {
        // Update best score and cumulative gameplay totals from session state.
        val finalScore = viewModel.score.value ?: 0
        // apply() writes these private preferences asynchronously.
        val prefs = getSharedPreferences("Scores", MODE_PRIVATE)
        if (finalScore > prefs.getInt("best_score", 0)) {
            prefs.edit().putInt("best_score", finalScore).apply()
        }
        // This session's counts are added to the stored running totals. A configuration change
        // keeps the ViewModel and its counts, so they are added once, when the quiz really closes.
        if (!isChangingConfigurations) {
            val totalPlayed = prefs.getInt("total_played", 0) +
                viewModel.totalQuestionsAnswered
            val totalCorrect = prefs.getInt("total_correct", 0) +
                viewModel.totalCorrectAnswers
            prefs.edit()
                .putInt("total_played", totalPlayed)
                .putInt("total_correct", totalCorrect)
                .apply()
        }

        // This drops any pending next-question post so it cannot run after destroy. The ViewModel
        // outlives a configuration change, so an answered question is replaced here; else the
        // recreated screen would ask it again with clicks enabled.
        if (isChangingConfigurations && !allowClick && viewModel.battleResult.value == null) {
            viewModel.generateNextQuestion()
        }
        mainHandler.removeCallbacksAndMessages(null)
        // The engine is stopped and then shut down to release it. Both calls are skipped when
        // speech was never enabled.
        tts?.stop()
        tts?.shutdown()
        super.onDestroy()
    }
}
