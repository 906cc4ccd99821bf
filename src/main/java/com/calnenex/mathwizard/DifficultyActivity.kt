package com.calnenex.mathwizard

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Lets the player choose a quiz difficulty.
 *
 * Tapping one of three buttons launches [QuizActivity] with the chosen
 * difficulty name passed as an intent extra, then finishes this screen.
 */
class DifficultyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_difficulty)

        // Mirror the High Contrast palette onto this screen's background too.
        val settings = runBlocking { this@DifficultyActivity.appContainer.settings.settings.first() }
        if (settings.highContrast) window.decorView.setBackgroundColor(
            ContextCompat.getColor(this, R.color.hc_background)
        )

        findViewById<Button>(R.id.btnEasy).setOnClickListener { launchQuiz("EASY") }
        findViewById<Button>(R.id.btnMedium).setOnClickListener { launchQuiz("MEDIUM") }
        findViewById<Button>(R.id.btnHard).setOnClickListener { launchQuiz("HARD") }
    }

    /** Starts the quiz at a fixed [difficulty] and closes the picker. */
    private fun launchQuiz(difficulty: String) {
        val intent = Intent(this, QuizActivity::class.java)
        // The receiver must read this same key, and these exact names.
        intent.putExtra("DIFFICULTY", difficulty)
        startActivity(intent)
        // Finishing removes the picker from the back stack, so Back from the quiz skips it.
        finish()
    }
}
