package com.calnenex.mathwizard

import android.content.Context
import androidx.core.content.edit
import androidx.room.Room
import com.calnenex.mathwizard.data.MetaRepository
import com.calnenex.mathwizard.data.RoomMetaRepository
import com.calnenex.mathwizard.data.SettingsRepository
import com.calnenex.mathwizard.data.db.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Process-wide manual dependency container. It owns the single Room database
 * instance and exposes the repositories and the app-scoped
 * services ([feedback]) to Activities/ViewModels via the [appContainer] extension.
 */
class AppContainer(context: Context) {

    private companion object {
        /** Legacy records store, one-time source for the import into Room. */
        const val LEGACY_PREFS = "Spire"
        const val KEY_BEST_FLOOR = "best_floor"
        const val KEY_IMPORTED = "imported_to_room"
    }

    /**
     * Holding the application context, not the caller's, keeps an Activity from being retained by
     * this process-wide object.
     */
    private val appContext = context.applicationContext
    /**
     * SupervisorJob keeps a failed child, such as the legacy import, from cancelling the scope
     * that feedback also uses.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val database: AppDatabase = Room.databaseBuilder(
        appContext, AppDatabase::class.java, "mathwizard.db"
    )
        .addMigrations(*AppDatabase.MIGRATIONS)
        .build()

    private val roomMeta = RoomMetaRepository(database.metaDao())

    val meta: MetaRepository = roomMeta

    val settings: SettingsRepository = SettingsRepository(appContext)

    /** App-scoped feedback, created with the settings repository. */
    val feedback: GameFeedback by lazy { GameFeedback(appContext, settings, scope) }

    init {
        // One-time, idempotent import of the legacy SharedPreferences best-floor.
        scope.launch { importLegacyRecords() }
    }

    /** Runs once per install (guarded by a flag in the legacy store), in the background. */
    private suspend fun importLegacyRecords() {
        val legacy = appContext.getSharedPreferences(LEGACY_PREFS, Context.MODE_PRIVATE)
        if (legacy.getBoolean(KEY_IMPORTED, false)) return
        // A missing key reads as 0.
        roomMeta.importLegacyBest(legacy.getInt(KEY_BEST_FLOOR, 0))
        // The flag is set only after the import returns, so if the import throws, the flag stays
        // false and the import runs again on the next launch.
        legacy.edit { putBoolean(KEY_IMPORTED, true) }
    }
}
