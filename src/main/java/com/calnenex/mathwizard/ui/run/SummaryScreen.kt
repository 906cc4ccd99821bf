/*
 * Builds the end-of-run report from a RunUiState: a night-coloured full-screen Box with a
 * floor-driven backdrop behind a centred column holding the title, the floor reached, a reward
 * line, a crystal count, a row of four stats and the action buttons. The school accent colour
 * tints the daily label, backdrop, stats panel and play-again button. The reward line's text and
 * colour are chosen from whether a reward exists, whether the run was a daily one and whether it
 * set a record. The play-again button appears only when a primary callback is given, while the
 * home button is always shown.
 */
package com.calnenex.mathwizard.ui.run

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.ui.pixel.IconValue
import com.calnenex.mathwizard.ui.pixel.PixelButton
import com.calnenex.mathwizard.ui.pixel.SpireBackdrop
import com.calnenex.mathwizard.ui.pixel.Sprites
import com.calnenex.mathwizard.ui.pixel.pixelPanel
import com.calnenex.mathwizard.ui.theme.Spacing
import com.calnenex.mathwizard.ui.theme.SpireColors
import com.calnenex.mathwizard.ui.theme.accent
import kotlin.math.roundToInt

/** End-of-run report: floor reached, reward and run stats. */
@Composable
fun SummaryScreen(
    ui: RunUiState,
    onPrimary: (() -> Unit)?,
    onHome: () -> Unit,
) {
    // Read once and used only by the four Stat cells in the stats row.
    val stats = ui.run.stats
    // Taken from the school of the run's problem, so every accent-tinted element on this screen
    // shares one colour.
    val accentColor = ui.run.problem.school.accent()
    Box(Modifier.fillMaxSize().background(SpireColors.night), contentAlignment = Alignment.TopStart) {
        // Declared before the Column inside the Box, so it is drawn underneath all text and
        // buttons; the floor is handed over as a Float.
        SpireBackdrop(ui.run.floor.toFloat(), accentColor, Modifier.fillMaxSize())
        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .padding(horizontal = 40.dp, vertical = Spacing.l),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Daily runs get an accent-coloured label above the title; other runs start directly
            // with the title.
            if (ui.daily) {
                Text(
                    text = stringResource(R.string.home_daily).uppercase(),
                    color = accentColor,
                    style = MaterialTheme.typography.titleLarge,
                )
            }
            Text(
                text = stringResource(R.string.summary_title).uppercase(),
                color = SpireColors.textMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium,
            )
            Spacer(Modifier.height(Spacing.l))

            Text(
                text = stringResource(R.string.summary_floor).uppercase(),
                color = SpireColors.textMuted,
                style = MaterialTheme.typography.titleMedium,
            )
            // The floor number uses the theme's displayLarge style with its font size doubled, so
            // it stays twice whatever size the theme defines.
            Text(
                text = ui.run.floor.toString(),
                color = SpireColors.gold,
                style = MaterialTheme.typography.displayLarge.copy(
                    fontSize = MaterialTheme.typography.displayLarge.fontSize * 2,
                ),
            )

            // Copied into a local val so the null check in the when below smart-casts reward,
            // letting later branches read its fields directly.
            val reward = ui.reward
            Text(
                text = when {
                    // Branch order matters: with no reward the line is an empty string, and a
                    // daily run shows the come-back text even when it set a new record. The colour
                    // check below ignores daily, so a daily record still turns this line gold.
                    reward == null -> ""
                    ui.daily -> stringResource(R.string.daily_come_back)
                    reward.newRecord -> stringResource(R.string.summary_new_record).uppercase()
                    else -> stringResource(R.string.summary_best, reward.bestFloor)
                },
                color = if (reward != null && reward.newRecord) SpireColors.gold else SpireColors.textMuted,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(Spacing.s))
            // Shown only when a reward exists; crystals is passed both as the plural count and as
            // the format argument, so 1 selects the singular form and 5 the plural one.
            if (reward != null) {
                IconValue(
                    sprite = Sprites.crystal,
                    text = pluralStringResource(R.plurals.summary_crystals, reward.crystals, reward.crystals),
                    color = SpireColors.crystal,
                    iconSize = 24.dp,
                )
            }

            Spacer(Modifier.height(Spacing.l))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .pixelPanel(accentColor)
                    .padding(vertical = Spacing.s),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                Stat(stringResource(R.string.summary_spells), stats.correct.toString())
                // Accuracy is scaled by 100 and rounded, so 0.876 becomes 87.6 and is shown as
                // 88%.
                Stat(stringResource(R.string.summary_accuracy), "${(stats.accuracy * 100).roundToInt()}%")
                Stat(stringResource(R.string.summary_best_streak), stats.bestStreak.toString())
                Stat(stringResource(R.string.summary_bosses), stats.bossesDefeated.toString())
            }

            Spacer(Modifier.height(Spacing.l))
            // A null callback hides both the play-again button and the spacer after it, leaving
            // only the home button.
            if (onPrimary != null) {
                PixelButton(
                    onClick = onPrimary,
                    modifier = Modifier.fillMaxWidth().height(60.dp),
                    fill = accentColor,
                    content = {
                        Text(
                            text = stringResource(R.string.summary_play_again).uppercase(),
                            style = MaterialTheme.typography.titleMedium,
                        )
                    },
                )
                Spacer(Modifier.height(Spacing.s))
            }
            // The home button is always shown, using the raised surface colour instead of the
            // accent.
            PixelButton(
                onClick = onHome,
                modifier = Modifier.fillMaxWidth().height(56.dp),
                fill = SpireColors.surfaceRaised,
                contentColor = SpireColors.text,
                content = {
                    Text(
                        text = stringResource(R.string.summary_home).uppercase(),
                        style = MaterialTheme.typography.titleMedium,
                    )
                },
            )
        }
    }
}

/**
 * Draws one cell of the stats row, with the value above its smaller, muted, centred label.
 */
@Composable
private fun Stat(label: String, value: String) {
    Column(
        modifier = Modifier.padding(horizontal = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(value, color = SpireColors.text, style = MaterialTheme.typography.headlineMedium)
        Text(
            text = label,
            color = SpireColors.textMuted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
