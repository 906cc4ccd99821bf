@file:JvmName("SettingsRepositoryKt")

package com.calnenex.mathwizard.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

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
