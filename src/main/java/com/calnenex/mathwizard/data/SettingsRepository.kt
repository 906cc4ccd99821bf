package com.calnenex.mathwizard.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SettingsRepository(context: Context) {

    /**
     * Application context, since the store lives for the whole process and must not hold an
     * Activity.
     */
    private val store = context.applicationContext.settingsStore

    /** Live settings; a setting without a stored value uses its default. */
    val settings: Flow<Settings> = store.data.map { p ->
        Settings(
            soundOn = p.read(Setting.SOUND),
            musicOn = p.read(Setting.MUSIC),
            hapticsOn = p.read(Setting.HAPTICS),
            relaxed = p.read(Setting.RELAXED),
            ttsOn = p.read(Setting.TTS),
            highContrast = p.read(Setting.HIGH_CONTRAST),
        )
    }

    suspend fun set(setting: Setting, value: Boolean) {
        // Only this key is written; edit suspends until the change is persisted.
        store.edit { it[setting.key] = value }
    }

    private fun Preferences.read(setting: Setting): Boolean = this[setting.key] ?: setting.default
}

/** Preferences DataStore file name. */
private const val SETTINGS_NAME = "settings"

/** The legacy SharedPreferences file, migrated into the DataStore. */
private const val LEGACY_PREFS = "Settings"

/**
 * One DataStore per process; a second one on this file fails. The migration runs before the first
 * read.
 */
internal val Context.settingsStore: DataStore<Preferences> by preferencesDataStore(
    name = SETTINGS_NAME,
    // Carry the toggles over from the old "Settings" SharedPreferences file.
    produceMigrations = { context -> listOf(SharedPreferencesMigration(context, LEGACY_PREFS)) },
)
