/*
 * Pairs each boolean preference with its DataStore key and default value; every default equals the
 * matching Settings field default.
 */
package com.calnenex.mathwizard.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Typed preference keys with their default values. */
enum class Setting(val key: Preferences.Key<Boolean>, val default: Boolean) {
    /**
     * A stored value is found by its key string, so renaming a string would miss values already
     * saved.
     */
    SOUND(booleanPreferencesKey("sound_enabled"), true),
    MUSIC(booleanPreferencesKey("music_enabled"), true),
    HAPTICS(booleanPreferencesKey("haptics_enabled"), true),
    RELAXED(booleanPreferencesKey("relaxed_mode"), false),
    TTS(booleanPreferencesKey("tts_enabled"), true),
    HIGH_CONTRAST(booleanPreferencesKey("high_contrast"), false),
}
