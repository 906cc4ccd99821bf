/*
 * Shows the stored lifetime quiz statistics, all read once in onCreate. It first reads the
 * high-contrast flag from the "Settings" preferences and, when it is on, recolours the window
 * background and the four text views. It then reads best score, total played and total correct
 * from the "Scores" preferences. From these it derives a whole-number accuracy percentage and
 * formats the three values into string resources.
 */
package com.calnenex.mathwizard

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class HighScoreActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_high_score)

        // The file name and key match what SettingsActivity writes, so toggling contrast there
        // shows here the next time this screen is created.
        val settings = getSharedPreferences("Settings", Context.MODE_PRIVATE)
        val isHighContrast = settings.getBoolean("high_contrast", false)

        val rootView = window.decorView
        // Only the high-contrast case sets a colour; otherwise the decor view keeps the theme's
        // background.
        if (isHighContrast) {
            rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.hc_background))
        }

        val tvBestScore = findViewById<TextView>(R.id.tvBestScore)
        val tvTotalPlayed = findViewById<TextView>(R.id.tvTotalPlayed)
        val tvAccuracy = findViewById<TextView>(R.id.tvAccuracy)
        val tvHighScoreTitle = findViewById<TextView>(R.id.tvHighScoreTitle)

        // High contrast ON ho to heading aur stats ke text colors override karein
        if (isHighContrast) {
            tvHighScoreTitle.setTextColor(ContextCompat.getColor(this, R.color.hc_text))
            tvBestScore.setTextColor(ContextCompat.getColor(this, R.color.hc_text))
            tvTotalPlayed.setTextColor(ContextCompat.getColor(this, R.color.hc_text))
            tvAccuracy.setTextColor(ContextCompat.getColor(this, R.color.hc_text))
        }

        // ✅ Read stats from SharedPreferences
        val scorePrefs = getSharedPreferences("Scores", Context.MODE_PRIVATE)
        // Defaults of 0 cover a fresh install, and SettingsActivity's reset writes these same keys
        // back to 0.
        val highestScore = scorePrefs.getInt("best_score", 0)
        val totalPlayed = scorePrefs.getInt("total_played", 0)
        // Accuracy below is totalCorrect / totalPlayed as a percentage, truncated by toInt, so 7
        // correct of 9 played gives 77.7 and then 77.
        val totalCorrect = scorePrefs.getInt("total_correct", 0)

        // ✅ Calculate overall accuracy %
        val totalAccuracy = if (totalPlayed > 0) {
            ((totalCorrect.toFloat() / totalPlayed) * 100).toInt()
        } else {
            // With nothing played the guard shows 0 instead of dividing by zero.
            0
        }

        // strings.xml format specifiers se values dikhayein
        tvBestScore.text = getString(R.string.best_score_label, highestScore)
        // Each value fills the format placeholder in its string resource.
        tvTotalPlayed.text = getString(R.string.stats_played, totalPlayed)
        tvAccuracy.text = getString(R.string.stats_accuracy, totalAccuracy)
    }
}
