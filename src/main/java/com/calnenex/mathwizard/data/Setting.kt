package com.calnenex.mathwizard.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys

/** Typed preference keys with their default values. */
enum class Setting(val key: Preferences.Key<Boolean>, val default: Boolean) {
    /**
     * Stored values are looked up by these key strings, so renaming one drops the saved choice.
     * Defaults match those of Settings.
     */
    SOUND(PreferencesKeys.booleanKey("sound_enabled"), true),
    MUSIC(PreferencesKeys.booleanKey("music_enabled"), true),
    HAPTICS(PreferencesKeys.booleanKey("haptics_enabled"), true),
    RELAXED(PreferencesKeys.booleanKey("relaxed_mode"), false),
    TTS(PreferencesKeys.booleanKey("tts_enabled"), true),
    HIGH_CONTRAST(PreferencesKeys.booleanKey("high_contrast"), false),
}
