/*
 * Plays game sound effects and looping background music, gated by sound, music and haptics
 * settings that are mirrored from SettingsRepository into StateFlows. Effects go through a
 * SoundPool with one preloaded sample per Sfx entry, and music uses one lazily created
 * MediaPlayer. Music runs only while the music setting is on and onForeground was the last
 * lifecycle call. The setters only write to the repository, and the flows then drive playback.
 */
package com.calnenex.mathwizard

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import com.calnenex.mathwizard.data.Setting
import com.calnenex.mathwizard.data.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GameFeedback(context: Context, private val settings: SettingsRepository, private val scope: CoroutineScope) {

    private val appContext = context.applicationContext

    private val attributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_GAME)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()

    private val pool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(attributes)
        .build()

    /**
     * Each Sfx maps to the SoundPool sample id from loading it once, at construction.
     */
    private val soundIds = Sfx.entries.associateWith { s ->
        pool.load(appContext, s.res, 1)
    }

    /**
     * The initial value true holds until the repository emits, so sound, music and haptics count
     * as on before settings are read.
     */
    val soundOn: StateFlow<Boolean> = settings.settings.map { it.soundOn }
        .stateIn(scope, SharingStarted.Eagerly, true)
    val musicOn: StateFlow<Boolean> = settings.settings.map { it.musicOn }
        .stateIn(scope, SharingStarted.Eagerly, true)
    private val haptics: StateFlow<Boolean> = settings.settings.map { it.hapticsOn }.
        stateIn(scope, SharingStarted.Eagerly, true)
    val hapticsOn: Boolean get() = haptics.value

    fun play(sfx: Sfx) {
        if (soundOn.value) {
            soundIds[sfx]?.let { id ->
                pool.play(id, SFX_VOLUME, SFX_VOLUME, 1, 0, 1f)
            }
        }
    }

    fun setSound(on: Boolean) { scope.launch { settings.set(Setting.SOUND, on) } }
    fun setMusic(on: Boolean) { scope.launch { settings.set(Setting.MUSIC, on) } }

    private var music: MediaPlayer? = null
    private var inForeground = false

    private fun startMusic() {
        // Creates the player once and reuses it later; if create returns null, nothing plays and
        // the next call tries again.
        val m = music ?: MediaPlayer.create(appContext, R.raw.music_spire).also {
            music = it
            it?.isLooping = true
            it?.setVolume(MUSIC_VOLUME, MUSIC_VOLUME)
        } ?: return
        if (!m.isPlaying) m.start()
    }

    /**
     * The inForeground flag stops the collector below from starting music while the app is in the
     * background.
     */
    fun onForeground() { inForeground = true; if (musicOn.value) startMusic() }
    fun onBackground() { inForeground = false; music?.pause() }

    private companion object {
        const val SFX_VOLUME = 0.8f
        const val MUSIC_VOLUME = 0.35f
    }

    init {
        scope.launch(Dispatchers.Main) {
            // Turning the setting off pauses the player, and turning it on resumes music only in
            // the foreground.
            musicOn.collect { on ->
                if (on && inForeground) startMusic() else music?.pause()
            }
        }
    }
}
