package com.calnenex.mathwizard.data

/** User preferences. */
data class Settings(
    val soundOn: Boolean = true,
    val musicOn: Boolean = true,
    val hapticsOn: Boolean = true,
    /** Relaxed mode. */
    val relaxed: Boolean = false,
    /** Text-to-speech. */
    val ttsOn: Boolean = true,
    /** High-contrast display. */
    val highContrast: Boolean = false,
)
