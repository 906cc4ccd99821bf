/*
 * Builds the statistics screen from persisted progress data. StatsRoute collects several flows
 * from the app container's meta store, each starting from an empty or zero value. It also reads
 * one classic score from shared preferences and derives the current and best daily streaks from
 * the dates of daily results. It packs all of this into a StatsUi for StatsScreen. StatsScreen
 * only lays out what it is given, so it can be previewed or tested with a hand-built StatsUi.
 */
package com.calnenex.mathwizard.ui.stats

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.data.Records
import com.calnenex.mathwizard.data.Totals
import com.calnenex.mathwizard.engine.School
import com.calnenex.mathwizard.engine.Streaks
import com.calnenex.mathwizard.epochDayNow
import com.calnenex.mathwizard.appContainer
import com.calnenex.mathwizard.ui.pixel.PixelImage
import com.calnenex.mathwizard.ui.pixel.Sprites
import com.calnenex.mathwizard.ui.pixel.pixelPanel
import com.calnenex.mathwizard.ui.schools.schoolUi
import com.calnenex.mathwizard.ui.theme.Spacing
import com.calnenex.mathwizard.ui.theme.SpireColors
import com.calnenex.mathwizard.ui.theme.accent
import com.calnenex.mathwizard.ui.upgrades.ScreenHeader
import java.text.DateFormat
import java.util.Date
import kotlin.math.roundToInt

/**
 * Each flow is collected only while the lifecycle is at least STARTED. Until a flow emits, its
 * initial value is shown, so the first frame may read zero runs and no schools.
 */
@Composable
fun StatsRoute(onBack: () -> Unit) {
    val context = LocalContext.current
    val meta = context.appContainer.meta

    val records by meta.records.collectAsStateWithLifecycle(initialValue = Records())
    val totals by meta.totals.collectAsStateWithLifecycle(initialValue = Totals())
    val bestBySchool by meta.bestBySchool.collectAsStateWithLifecycle(initialValue = emptyMap())
    val recent by meta.recentRuns.collectAsStateWithLifecycle(initialValue = emptyList())
    val daily by meta.dailyResults.collectAsStateWithLifecycle(initialValue = emptyList())
    // The read is remembered, so it runs once while this route stays in composition. A change to
    // the preference while the screen is shown will not appear until the route is re-entered.
    val classicBest = remember { context.getSharedPreferences("Scores", Context.MODE_PRIVATE).getInt("best_score", 0) }
    // Making a set drops duplicate days, so two results on the same epoch day count once toward a
    // streak.
    val dailyEpochDays = daily.map { it.epochDay }.toSet()

    // The current streak is measured against today's epoch day, taken at each recomposition. The
    // best streak depends only on the set of days.
    StatsScreen(
        StatsUi(
            records = records,
            totals = totals,
            bestBySchool = bestBySchool,
            recent = recent,
            dailyStreak = Streaks.current(dailyEpochDays, epochDayNow()),
            bestDailyStreak = Streaks.best(dailyEpochDays),
            classicBest = classicBest,
        ),
        onBack = onBack,
    )
}

/**
 * Lays the screen out as a fixed header over one scrolling column of sections. Every value comes
 * from stats, and the only callback is onBack.
 */
@Composable
fun StatsScreen(stats: StatsUi, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().background(SpireColors.night).safeDrawingPadding()) {
        ScreenHeader(stringResource(R.string.high_score), onBack)
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = Spacing.m)) {
            // Headline numbers.
            val totals = stats.totals
            // The zero check matters because 0 * 100.0 / 0 gives NaN, and roundToInt throws on
            // NaN. Example: 37 correct out of 40 gives 92.5, which rounds to 93, shown as "93%".
            val accuracy = if (totals.answered == 0) 0 else ((totals.correct * 100.0) / totals.answered).roundToInt()
            Column(
                Modifier.fillMaxWidth().pixelPanel(SpireColors.gold).padding(Spacing.s),
            ) {
                // With weight(1f) on each cell, the two cells split the row into equal halves.
                Row {
                    Big(stringResource(R.string.stats_runs), stats.records.runsPlayed.toString(), Modifier.weight(1f))
                    Big(stringResource(R.string.stats_best_floor), stats.records.bestFloor.toString(), Modifier.weight(1f))
                }
                Spacer(Modifier.height(Spacing.s))
                Row {
                    Big(stringResource(R.string.stats_accuracy_label), "$accuracy%", Modifier.weight(1f))
                    Big(stringResource(R.string.stats_spells), totals.correct.toString(), Modifier.weight(1f))
                }
            }

            Spacer(Modifier.height(Spacing.m))
            Line(stringResource(R.string.stats_bosses), totals.bosses.toString())
            Line(stringResource(R.string.stats_crystals), stats.records.totalCrystals.toString())
            Line(stringResource(R.string.stats_best_streak), totals.bestStreak.toString())
            // The best daily streak goes into the daily_best_streak format string and is shown in
            // parentheses after the current streak.
            Line(
                stringResource(R.string.stats_daily_streak),
                "${stats.dailyStreak}  (${stringResource(R.string.daily_best_streak, stats.bestDailyStreak)})",
            )

            Section(stringResource(R.string.stats_by_school))
            // One row is drawn for every School entry, in declaration order, even for schools that
            // have no best result yet.
            School.entries.forEach { school ->
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    PixelImage(Sprites.school(school), Modifier.size(22.dp))
                    Spacer(Modifier.width(Spacing.s))
                    Text(stringResource(schoolUi(school).name), Modifier.weight(1f), color = SpireColors.text, style = MaterialTheme.typography.bodyLarge)
                    // A school that is missing from bestBySchool shows "-" rather than zero.
                    Text(
                        stats.bestBySchool[school]?.toString() ?: "-",
                        color = school.accent(),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
            }

            Section(stringResource(R.string.stats_recent))
            // The placeholder shows only when the list is empty. The forEach below then draws
            // nothing, so the two never show together.
            if (stats.recent.isEmpty()) {
                Text(stringResource(R.string.stats_none), color = SpireColors.textMuted, style = MaterialTheme.typography.bodyLarge)
            }
            // The formatter is remembered so it is not rebuilt on every recomposition. It keeps
            // the default locale's short date style in place when it was first created.
            val fmt = remember { DateFormat.getDateInstance(DateFormat.SHORT) }
            stats.recent.forEach { run ->
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    PixelImage(Sprites.school(run.school), Modifier.size(22.dp))
                    Spacer(Modifier.width(Spacing.s))
                    // The end time is read as epoch milliseconds and formatted as a date only, in
                    // the default time zone.
                    Text(fmt.format(Date(run.endedAtMillis)), Modifier.weight(1f), color = SpireColors.textMuted, style = MaterialTheme.typography.bodyLarge)
                    Text(stringResource(R.string.run_floor, run.floor), color = run.school.accent(), style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.width(Spacing.m))
                    PixelImage(Sprites.crystal, Modifier.size(14.dp))
                    Text(" " + run.crystals, color = SpireColors.crystal, style = MaterialTheme.typography.titleMedium)
                }
            }

            // This line is hidden when the stored score is zero, which is also the fallback when
            // the preference key is absent.
            if (stats.classicBest > 0) {
                Spacer(Modifier.height(Spacing.l))
                Text(
                    stringResource(R.string.stats_classic, stats.classicBest),
                    color = SpireColors.textMuted,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(Modifier.height(Spacing.l))
        }
    }
}

/**
 * Shows a large value above a smaller label. The label is uppercased with Kotlin's
 * locale-invariant uppercase().
 */
@Composable
private fun Big(label: String, value: String, modifier: Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = SpireColors.text, style = MaterialTheme.typography.displayMedium)
        Text(label.uppercase(), color = SpireColors.textMuted, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * SpaceBetween pins the label to the left edge and the value to the right edge of the full-width
 * row.
 */
@Composable
private fun Line(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = SpireColors.textMuted, style = MaterialTheme.typography.bodyLarge)
        Text(value, color = SpireColors.text, style = MaterialTheme.typography.titleLarge)
    }
}

/**
 * Spacing above the title separates it from the rows of the previous section, and the small gap
 * below keeps it close to its own rows.
 */
@Composable
private fun Section(title: String) {
    Spacer(Modifier.height(Spacing.l))
    Text(title.uppercase(), color = SpireColors.gold, style = MaterialTheme.typography.titleLarge)
    Spacer(Modifier.height(Spacing.xs))
}
