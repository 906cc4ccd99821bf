/*
 * Shows the daily challenge page: it picks the day's school from the day number, turns the
 * caller's result list into a set of days for the streak figures, and either offers a start button
 * or reports the floor already reached today. DailyScreen keeps no state of its own beyond the
 * scroll position. All data arrives through today and results, and the two callbacks hand
 * navigation back to the caller. DailyRow draws one history line per result, turning a day count
 * into a UTC date string. Days are compared as plain Long numbers, so today and every epochDay
 * must count from the same origin.
 */
package com.calnenex.mathwizard.ui.daily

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.data.DailyResult
import com.calnenex.mathwizard.engine.DailyRift
import com.calnenex.mathwizard.engine.Streaks
import com.calnenex.mathwizard.ui.pixel.PixelButton
import com.calnenex.mathwizard.ui.pixel.PixelImage
import com.calnenex.mathwizard.ui.pixel.SpireBackdrop
import com.calnenex.mathwizard.ui.pixel.Sprites
import com.calnenex.mathwizard.ui.pixel.pixelPanel
import com.calnenex.mathwizard.ui.schools.schoolUi
import com.calnenex.mathwizard.ui.theme.Spacing
import com.calnenex.mathwizard.ui.theme.SpireColors
import com.calnenex.mathwizard.ui.theme.accent
import com.calnenex.mathwizard.ui.upgrades.ScreenHeader

import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Stateless page for the daily rift. results is used in the order given, because the history list
 * takes its leading entries without sorting.
 */
@Composable
fun DailyScreen(
    today: Long,
    results: List<DailyResult>,
    onStart: () -> Unit,
    onBack: () -> Unit,
) {
    // The school depends only on today, so the same day always gives the same card, accent and
    // backdrop colour across recompositions.
    val school = DailyRift.school(today)
    val accent = school.accent()
    // Collapsing to a set drops duplicate entries for one day, so a day played twice counts once
    // in both streak figures.
    val days = results.map { it.epochDay }.toSet()
    // If several results share today's day number, the first in list order is the one shown. Null
    // means today is unplayed and selects the start button below.
    val todayResult = results.firstOrNull { it.epochDay == today }

    Box(
        Modifier.fillMaxSize().background(SpireColors.night),
        contentAlignment = Alignment.TopStart,
    ) {
        // The first argument is the day number reduced modulo 24 as a float. For example, 19723 %
        // 24 gives 19, so it cycles through 0 to 23 for non-negative days and changes once per
        // day.
        SpireBackdrop(today.toFloat() % 24, accent, Modifier.fillMaxSize())
        Column(Modifier.fillMaxSize().safeDrawingPadding()) {
            ScreenHeader(stringResource(R.string.home_daily), onBack = onBack)
            Column(
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
                    .padding(horizontal = Spacing.l),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.daily_desc),
                    style = MaterialTheme.typography.bodyLarge,
                    color = SpireColors.textMuted,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(Spacing.l))

                // today's rift card
                Column(
                    Modifier.fillMaxWidth().pixelPanel(accent).padding(Spacing.s),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        stringResource(R.string.daily_today).uppercase(),
                        style = MaterialTheme.typography.labelLarge,
                        color = SpireColors.textMuted,
                    )
                    Spacer(Modifier.height(Spacing.s))
                    PixelImage(Sprites.school(school), modifier = Modifier.size(64.dp))
                    Spacer(Modifier.height(Spacing.s))
                    Text(
                        stringResource(schoolUi(school).name).uppercase(),
                        style = MaterialTheme.typography.displayMedium,
                        color = accent,
                    )
                    Text(
                        stringResource(schoolUi(school).description),
                        style = MaterialTheme.typography.bodyMedium,
                        color = SpireColors.textMuted,
                    )
                }

                Spacer(Modifier.height(Spacing.m))
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(Spacing.l)) {
                    // Both streak figures read the same deduplicated day set. Only the current
                    // streak also takes today as its reference point.
                    Text(
                        stringResource(R.string.daily_streak, Streaks.current(days, today)),
                        style = MaterialTheme.typography.titleLarge,
                        color = SpireColors.gold,
                    )
                    Text(
                        stringResource(R.string.daily_best_streak, Streaks.best(days)),
                        style = MaterialTheme.typography.titleLarge,
                        color = SpireColors.textMuted,
                    )
                }

                Spacer(Modifier.height(Spacing.l))
                // The start button appears only while no result exists for today, so onStart
                // cannot be triggered from this screen once today's run is recorded.
                if (todayResult == null) {
                    PixelButton(
                        onClick = onStart,
                        modifier = Modifier.fillMaxWidth().height(64.dp),
                        fill = accent,
                    ) { Text(stringResource(R.string.daily_start)) }
                } else {
                    Text(
                        stringResource(R.string.daily_done, todayResult.floor).uppercase(),
                        style = MaterialTheme.typography.headlineMedium,
                        color = SpireColors.success,
                    )
                    Text(
                        stringResource(R.string.daily_come_back),
                        style = MaterialTheme.typography.bodyLarge,
                        color = SpireColors.textMuted,
                        textAlign = TextAlign.Center,
                    )
                }

                // The history header and rows are skipped entirely when there are no results,
                // leaving no empty section.
                if (results.isNotEmpty()) {
                    Spacer(Modifier.height(Spacing.xl))
                    Text(
                        stringResource(R.string.daily_history).uppercase(),
                        style = MaterialTheme.typography.titleLarge,
                        color = SpireColors.gold,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(Spacing.s))
                    // Shows at most seven rows, taken from the front of results as supplied. With
                    // three results, all three show; with ten, only the first seven do.
                    results.take(7).forEach { DailyRow(it) }
                }
                Spacer(Modifier.height(Spacing.l))
            }
        }
    }
}

/**
 * One history line: the school icon, the formatted date taking the remaining width, and the floor
 * reached, coloured with that result's school accent.
 */
@Composable
private fun DailyRow(r: DailyResult) {
    // The formatter is pinned to UTC because the timestamp below is midnight UTC. In a zone behind
    // UTC, local formatting would show the previous calendar day. The medium style still follows
    // the device locale.
    val fmt = DateFormat.getDateInstance(DateFormat.MEDIUM).apply { timeZone = TimeZone.getTimeZone("UTC") }
    // Day count times milliseconds per day. For example, epoch day 2 becomes 172,800,000 ms, which
    // is midnight UTC at the start of that day.
    val date = fmt.format(Date(r.epochDay * 86_400_000L))
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PixelImage(Sprites.school(r.school), modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(Spacing.s))
        // The weight makes the date absorb the free space, which pushes the floor text to the
        // right edge of the row.
        Text(date, style = MaterialTheme.typography.bodyLarge, color = SpireColors.text, modifier = Modifier.weight(1f))
        Text(
            stringResource(R.string.run_floor, r.floor),
            style = MaterialTheme.typography.titleMedium,
            color = r.school.accent(),
        )
    }
}
