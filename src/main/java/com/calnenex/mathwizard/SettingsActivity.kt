package com.calnenex.mathwizard

import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.switchmaterial.SwitchMaterial

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Link the Activity to its XML layout.

        setContentView(R.layout.activity_settings)

        // 1. Link the UI Buttons and Switches from XML to Kotlin
        val switchTts = findViewById<SwitchMaterial>(R.id.switchTts)
        val switchHaptics = findViewById<SwitchMaterial>(R.id.switchHaptics)
        val switchContrast = findViewById<SwitchMaterial>(R.id.switchContrast)
        val btnResetScore = findViewById<Button>(R.id.btnResetScore)

        // 2. Setup SharedPreferences to save data locally
        val settingsPrefs = getSharedPreferences("Settings", MODE_PRIVATE)
        val scorePrefs = getSharedPreferences("Scores", MODE_PRIVATE)

        // 3. Load initial states so switches are ON or OFF exactly as saved
        switchTts.isChecked = settingsPrefs.getBoolean("tts_enabled", true)
        switchHaptics.isChecked = settingsPrefs.getBoolean("haptics_enabled", true)
        // The saved values are set before any listener is attached, so restoring them writes
        // nothing back.
        switchContrast.isChecked = settingsPrefs.getBoolean("high_contrast", false)

        // Initial theme update if high contrast is ON
        applyTheme(switchContrast.isChecked)

        // 4. Logic: Instant Save for all settings switches
        switchTts.setOnCheckedChangeListener { _, isChecked ->
            settingsPrefs.edit().putBoolean("tts_enabled", isChecked).apply()
        }

        switchHaptics.setOnCheckedChangeListener { _, isChecked ->
            settingsPrefs.edit().putBoolean("haptics_enabled", isChecked).apply()
        }

        // The new background shows on this screen at once. HighScoreActivity reads the preference
        // in onCreate, so it picks up the change the next time it opens.
        switchContrast.setOnCheckedChangeListener { _, isChecked ->
            settingsPrefs.edit().putBoolean("high_contrast", isChecked).apply()
            applyTheme(isChecked)
        }

        // 5. Logic: Reset Score totals inside SharedPreferences
        btnResetScore.setOnClickListener {
            // The keys must match those HighScoreActivity reads. Zeroing them gives the same
            // result as the 0 default for missing keys, and apply() writes asynchronously.
            scorePrefs.edit()
                .putInt("best_score", 0)
                .putInt("total_played", 0)
                .putInt("total_correct", 0)
                .apply()
            Toast.makeText(this, "Statistics Reset", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike HighScoreActivity, turning the setting off restores R.color.background here, because
     * the switch can change while this screen is visible.
     */
    private fun applyTheme(isHighContrast: Boolean) {
        // Window ke decorView ka background theme ke hisaab se set karein
        val rootView = window.decorView
        if (isHighContrast) {
            rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.hc_background))
        } else {
            rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.background))
        }
    }
}
