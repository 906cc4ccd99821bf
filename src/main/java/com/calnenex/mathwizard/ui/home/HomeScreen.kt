/*
 * Draws the title screen as an animated backdrop layered under a column of title, stats and
 * navigation buttons. HomeScreen keeps no state of its own. Every shown value arrives as a
 * parameter and every button only calls a lambda from the caller, so toggles and navigation change
 * the screen only when the caller recomposes it with new values. One infinite transition runs two
 * looping floats: one feeds SpireBackdrop, the other moves the wizard sprite. AudioToggle draws
 * the two corner buttons and sets their content and state descriptions for accessibility.
 */
package com.calnenex.mathwizard.ui.home

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.engine.School
import com.calnenex.mathwizard.ui.pixel.IconValue
import com.calnenex.mathwizard.ui.pixel.PixelButton
import com.calnenex.mathwizard.ui.pixel.PixelImage
import com.calnenex.mathwizard.ui.pixel.PixelSprite
import com.calnenex.mathwizard.ui.pixel.SpireBackdrop
import com.calnenex.mathwizard.ui.pixel.Sprites
import com.calnenex.mathwizard.ui.theme.Spacing
import com.calnenex.mathwizard.ui.theme.SpireColors
import com.calnenex.mathwizard.ui.theme.accent

/** The Spire title screen. The wizard bobs, the backdrop drifts upward, and the
 *  best floor / crystal balance sit below the title. */
@Composable
fun HomeScreen(
    bestFloor: Int,
    runs: Int,
    crystals: Int,
    soundOn: Boolean,
    musicOn: Boolean,
    dailyDone: Boolean,
    dailyBonus: Int,
    onClimb: () -> Unit,
    onDaily: () -> Unit,
    onPractice: () -> Unit,
    onUpgrades: () -> Unit,
    onClassic: () -> Unit,
    onStats: () -> Unit,
    onSettings: () -> Unit,
    onToggleSound: () -> Unit,
    onToggleMusic: () -> Unit,
) {
    // Both animations run on this one infinite transition, so they share a clock; remember keeps
    // it alive across recompositions.
    val transition = rememberInfiniteTransition(label = "home")
    // Rises linearly from 0 to 24 over 60 seconds, then jumps back to 0 (Restart, not Reverse).
    // SpireBackdrop gets the raw value, e.g. 12 at the 30-second mark.
    val climb = transition.animateFloat(
        0f, 24f,
        infiniteRepeatable(tween(60_000, easing = LinearEasing), RepeatMode.Restart),
        label = "climb",
    )
    // A 0-to-1 ramp each second. It is only compared against 0.5, so the wizard moves in steps,
    // not smoothly. It is read inside the offset lambda below, so each frame repositions the
    // sprite during layout without recomposing the whole screen.
    val bob = transition.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(1_000, easing = LinearEasing), RepeatMode.Restart),
        label = "bob",
    )

    // Accent of the backdrop and the main climb button.
    val warmGold = School.ARITHMETIC.accent()

    // Box draws its children in order, so the backdrop is drawn first and the column sits on top
    // of it.
    Box(Modifier.fillMaxSize().background(SpireColors.night)) {
        SpireBackdrop(
            climb = climb.value,
            torch = warmGold,
            modifier = Modifier.fillMaxSize(),
        )

        // safeDrawingPadding keeps the content clear of system bars and cutouts before the fixed
        // 44 dp side padding is added.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .padding(horizontal = 44.dp, vertical = Spacing.m),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Arrangement.End pushes both toggles to the right edge of the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // The sprite and isOn both come from soundOn, so the icon and the spoken state
                // always agree.
                AudioToggle(
                    icon = if (soundOn) Sprites.soundOn else Sprites.soundOff,
                    label = stringResource(R.string.sound_toggle_cd),
                    isOn = soundOn,
                    onClick = onToggleSound,
                )
                AudioToggle(
                    icon = if (musicOn) Sprites.musicOn else Sprites.musicOff,
                    label = stringResource(R.string.music_toggle_cd),
                    isOn = musicOn,
                    onClick = onToggleMusic,
                )
            }

            // This spacer and the weighted spacer at the end split the leftover height equally,
            // which centres everything between them below the toggle row. When the content fills
            // the height, both spacers get no height.
            Spacer(Modifier.weight(1f))

            // The wizard, hopping up for half of every second.
            PixelImage(
                sprite = Sprites.wizard,
                modifier = Modifier
                    .size(128.dp)
                    .offset { IntOffset(0, if (bob.value < 0.5f) 0 else -4.dp.roundToPx()) },
            )
            Spacer(Modifier.height(Spacing.m))

            // Kotlin's uppercase() ignores the device locale, so the result is the same on every
            // device.
            Text(
                text = stringResource(R.string.app_name).uppercase(),
                style = MaterialTheme.typography.displayLarge,
                color = SpireColors.text,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.spire_title).uppercase(),
                style = MaterialTheme.typography.headlineMedium,
                color = SpireColors.gold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(Spacing.s))

            // The best floor and run count appear only after at least one run. With runs at 0 the
            // line is left out and the two small spacers around it sit back to back.
            if (runs > 0) {
                Text(
                    text = stringResource(R.string.home_best_floor, bestFloor) +
                        "  ·  " + stringResource(R.string.home_runs, runs),
                    style = MaterialTheme.typography.bodyLarge,
                    color = SpireColors.textMuted,
                )
            }
            Spacer(Modifier.height(Spacing.s))
            // The crystal balance is shown as plain digits with no grouping, e.g. 12500 shows as
            // "12500".
            IconValue(Sprites.crystal, crystals.toString(), color = SpireColors.crystal)
            Spacer(Modifier.height(Spacing.l))

            // Full width and 64 dp tall, taller than the 56 dp daily button, so this is the
            // largest button on the screen.
            PixelButton(
                onClick = onClimb,
                modifier = Modifier.fillMaxWidth().height(64.dp),
                fill = warmGold,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    PixelImage(Sprites.arrowUp, Modifier.size(34.dp))
                    Spacer(Modifier.width(Spacing.m))
                    Text(stringResource(R.string.start).uppercase(), style = MaterialTheme.typography.displayLarge)
                }
            }

            Spacer(Modifier.height(Spacing.s))
            // Daily challenge button.
            PixelButton(
                onClick = onDaily,
                modifier = Modifier.fillMaxWidth().height(56.dp),
                // A different accent from the climb button.
                fill = School.SEQUENCES.accent(),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.home_daily).uppercase(), style = MaterialTheme.typography.titleLarge)
                    Spacer(Modifier.width(Spacing.m))
                    // When dailyDone is true, a check mark replaces the ready label. The bonus
                    // text below does not depend on dailyDone, so it can still appear.
                    Text(
                        text = if (dailyDone) "✓" else stringResource(R.string.daily_ready).uppercase(),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // The bonus count is shown only when positive.
                    if (dailyBonus > 0) {
                        Spacer(Modifier.width(Spacing.s))
                        // For example, a dailyBonus of 50 shows "· 50". A bonus of zero or less
                        // hides both this text and its spacer.
                        Text("· $dailyBonus", style = MaterialTheme.typography.titleMedium)
                    }
                }
            }

            Spacer(Modifier.height(Spacing.s))
            // Each inner list is one row of label and callback pairs. Adding a pair to a row
            // narrows that row's buttons, and adding a list adds a new row.
            val secondaryActions = listOf(
                listOf(
                    R.string.home_practice to onPractice,
                    R.string.home_upgrades to onUpgrades,
                ),
                listOf(
                    R.string.high_score to onStats,
                    R.string.settings to onSettings,
                ),
            )
            for (row in secondaryActions) {
                // Each row splits its width evenly between its buttons.
                Row(
                    modifier = Modifier.padding(vertical = 3.dp),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.s),
                ) {
                    // Every button in a row gets weight(1f), so two buttons each take half the row
                    // width minus the Spacing.s gap. heightIn lets a long label grow a button
                    // taller than 52 dp.
                    for ((labelRes, action) in row) {
                        PixelButton(
                            onClick = action,
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 52.dp),
                            fill = SpireColors.surfaceRaised,
                            contentColor = SpireColors.text,
                        ) {
                            Text(
                                text = stringResource(labelRes).uppercase(),
                                style = MaterialTheme.typography.titleMedium,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }

            // A low-emphasis text link in a muted colour. Unlike the other labels, its text is not
            // uppercased.
            TextButton(onClick = onClassic) {
                Text(stringResource(R.string.home_classic), style = MaterialTheme.typography.titleMedium, color = SpireColors.textMuted)
            }
            // Balances the weighted spacer above the wizard. Removing it would push the content
            // block to the bottom of the screen.
            Spacer(Modifier.weight(1f))
        }
    }
}

/** A sound/music toggle. The sprite shows the current state and `onClick`
 *  flips it; `label` is the content description and the on/off state is the
 *  state description. */
@Composable
private fun AudioToggle(
    icon: PixelSprite,
    label: String,
    isOn: Boolean,
    onClick: () -> Unit,
) {
    // The on/off word is looked up here, outside the semantics block, because stringResource can
    // only be called from composable code.
    val state = stringResource(if (isOn) R.string.toggle_on else R.string.toggle_off)
    PixelButton(
        onClick = onClick,
        modifier = Modifier
            .padding(start = Spacing.s)
            .size(52.dp)
            .semantics {
                // The label names the control and the state tells whether it is on or off, so a
                // screen reader can read them separately.
                contentDescription = label
                stateDescription = state
            },
        fill = SpireColors.surfaceRaised,
    ) {
        // A 24 dp icon inside the 52 dp button keeps a large touch target around a small sprite.
        PixelImage(icon, Modifier.size(24.dp))
    }
}
