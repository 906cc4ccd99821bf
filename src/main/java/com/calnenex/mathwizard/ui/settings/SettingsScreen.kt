/*
 * Shows the game's settings screen and writes any change the player makes. SettingsRoute collects
 * the stored settings from the app container's repository, reads the current per-app locale tags
 * and the installed version name, and hands them to the stateless SettingsScreen. The screen
 * renders grouped toggles, language buttons and an about block, and reports each change through
 * callbacks. SettingsRoute turns those callbacks into repository writes on a coroutine, or into a
 * call to AppCompatDelegate.setApplicationLocales for the language.
 */
package com.calnenex.mathwizard.ui.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.data.Setting
import com.calnenex.mathwizard.data.Settings
import com.calnenex.mathwizard.appContainer
import com.calnenex.mathwizard.ui.pixel.PixelButton
import com.calnenex.mathwizard.ui.pixel.PixelToggleRow
import com.calnenex.mathwizard.ui.theme.Spacing
import com.calnenex.mathwizard.ui.theme.SpireColors
import com.calnenex.mathwizard.ui.upgrades.ScreenHeader
import kotlinx.coroutines.launch

/**
 * Settings: the persisted game settings (sound · music · haptics · relaxed
 * mode), the language picker (applied via [AppCompatDelegate]), the classic
 * TTS + high-contrast toggles, the credits line and the version.
 * An empty language tag follows the system locale.
 */
private val languages = listOf(
    "" to R.string.language_system,
    "sq" to R.string.language_sq,
    "en" to R.string.language_en,
)

@Composable
fun SettingsRoute(onBack: () -> Unit) {
    val context = LocalContext.current
    val repo = context.appContainer.settings
    // Settings() is shown until the repository's flow first emits, and collection pauses while the
    // lifecycle is below STARTED.
    val settings by repo.settings.collectAsStateWithLifecycle(Settings())
    val scope = rememberCoroutineScope()
    // remember makes the package lookup run once while this route stays in composition. A thrown
    // lookup error or a null versionName both end up as an empty string.
    val version = remember {
        runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull().orEmpty()
    }
    // This is read again on every recomposition and is not Compose state, so a new locale shows
    // only once the screen recomposes. With no per-app locale set, the tags are empty, which
    // matches the system entry in languages.
    val currentTag = AppCompatDelegate.getApplicationLocales().toLanguageTags()
    SettingsScreen(
        settings = settings,
        language = currentTag,
        version = version,
        onToggle = { setting, value -> scope.launch { repo.set(setting, value) } },
        onLanguage = { tag ->
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
        },
        onBack = onBack,
    )
}

/**
 * Holds no state of its own and only renders what it is passed, so every visible value and every
 * change comes from the caller.
 */
@Composable
fun SettingsScreen(
    settings: Settings,
    language: String,
    version: String,
    onToggle: (Setting, Boolean) -> Unit,
    onLanguage: (String) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(SpireColors.night)
            .safeDrawingPadding(),
    ) {
        ScreenHeader(title = stringResource(R.string.settings), onBack = onBack)
        // Only this inner column scrolls, so the header stays fixed above the settings.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Spacing.m),
        ) {
            Section(stringResource(R.string.settings_game))
            PixelToggleRow(
                text = stringResource(R.string.sound_toggle_cd), checked = settings.soundOn,
                onCheckedChange = { onToggle(Setting.SOUND, it) }, Modifier.fillMaxWidth(),
            )
            PixelToggleRow(
                text = stringResource(R.string.music_toggle_cd), checked = settings.musicOn,
                onCheckedChange = { onToggle(Setting.MUSIC, it) }, Modifier.fillMaxWidth(),
            )
            PixelToggleRow(
                text = stringResource(R.string.settings_haptics), checked = settings.hapticsOn,
                onCheckedChange = { onToggle(Setting.HAPTICS, it) }, Modifier.fillMaxWidth(),
            )
            PixelToggleRow(
                text = stringResource(R.string.settings_relaxed), checked = settings.relaxed,
                onCheckedChange = { onToggle(Setting.RELAXED, it) }, Modifier.fillMaxWidth(),
                desc = stringResource(R.string.settings_relaxed_desc),
            )
            Section(stringResource(R.string.settings_language))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A button counts as selected on an exact match or a prefix match. For example,
                // "en-US" selects the "en" button. The empty system tag is excluded from the
                // prefix test because every string starts with "". So "" selects only the system
                // button, and "sq" does not select it.
                languages.forEach { (tag, label) ->
                    val selected = language == tag ||
                        (tag.isNotEmpty() && language.startsWith(tag))
                    PixelButton(
                        onClick = { if (!selected) onLanguage(tag) },
                        modifier = Modifier.semantics { this.selected = selected },
                        fill = if (selected) SpireColors.gold else SpireColors.surfaceRaised,
                        contentColor = if (selected) SpireColors.night else SpireColors.text,
                    ) {
                        Text(
                            stringResource(label).uppercase(),
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                }
            }
            Section(stringResource(R.string.settings_classic))
            PixelToggleRow(
                text = stringResource(R.string.toggle_tts), checked = settings.ttsOn,
                onCheckedChange = { onToggle(Setting.TTS, it) }, Modifier.fillMaxWidth(),
            )
            PixelToggleRow(
                text = stringResource(R.string.toggle_high_contrast),
                checked = settings.highContrast,
                onCheckedChange = { onToggle(Setting.HIGH_CONTRAST, it) }, Modifier.fillMaxWidth(),
            )
            Section(stringResource(R.string.settings_about))
            Text(
                stringResource(R.string.settings_credits),
                color = SpireColors.textMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(Spacing.s))
            // The version is filled into the string's format argument. When the lookup failed it
            // is blank.
            Text(
                stringResource(R.string.settings_version, version),
                color = SpireColors.textMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(Spacing.l))
        }
    }
}

/**
 * Draws a section heading with more space above it than below, so each heading sits visually with
 * the rows that follow it.
 */
@Composable
private fun Section(title: String) {
    Spacer(Modifier.height(Spacing.l))
    Text(title.uppercase(), color = SpireColors.gold,
        style = MaterialTheme.typography.titleLarge)
    Spacer(Modifier.height(Spacing.xs))
}
