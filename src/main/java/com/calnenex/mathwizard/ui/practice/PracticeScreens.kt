/*
 * Builds the practice flow in three parts. A setup screen lets the player pick one of the schools
 * unlocked in their profile and a difficulty, then hands that pair back through onStart. A route
 * creates a PracticeViewModel for the pair, collects its UI state and plays a hit or miss sound
 * each time the answered count changes. The practice screen draws that state and only sends taps
 * back through the view model's choose and next functions. Scoring, streaks and problem changes
 * all live in the view model, so the screen keeps no state of its own.
 */
package com.calnenex.mathwizard.ui.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.Sfx
import com.calnenex.mathwizard.appContainer
import com.calnenex.mathwizard.engine.MetaProfile
import com.calnenex.mathwizard.engine.PracticeLevel
import com.calnenex.mathwizard.engine.School
import com.calnenex.mathwizard.ui.pixel.PixelButton
import com.calnenex.mathwizard.ui.pixel.PixelImage
import com.calnenex.mathwizard.ui.pixel.Sprites
import com.calnenex.mathwizard.ui.pixel.pixelPanel
import com.calnenex.mathwizard.ui.schools.problemText
import com.calnenex.mathwizard.ui.schools.schoolUi
import com.calnenex.mathwizard.ui.theme.Spacing
import com.calnenex.mathwizard.ui.theme.SpireColors
import com.calnenex.mathwizard.ui.theme.accent
import com.calnenex.mathwizard.ui.upgrades.ScreenHeader

/** String resource for the label of a [PracticeLevel]. */
fun PracticeLevel.labelRes(): Int =
    when (this) {
        // The when has no else branch, so adding a PracticeLevel entry will not compile until it
        // is given a label here.
        PracticeLevel.EASY -> R.string.practice_level_easy
        PracticeLevel.MEDIUM -> R.string.practice_level_medium
        PracticeLevel.HARD -> R.string.practice_level_hard
        PracticeLevel.EXPERT -> R.string.practice_level_expert
    }


/** Pick the school and difficulty, then start practice. */
@Composable
fun PracticeSetupScreen(
    profile: MetaProfile,
    onStart: (School, PracticeLevel) -> Unit,
    onBack: () -> Unit,
) {
    // rememberSaveable keeps the pick across configuration changes and process recreation.
    // ARITHMETIC is what onStart receives until the player taps a school.
    var school by rememberSaveable { mutableStateOf(School.ARITHMETIC) }
    // Same as the school, and EASY is the level used when the player never taps one.
    var level by rememberSaveable { mutableStateOf(PracticeLevel.EASY) }
    Column(
        modifier = Modifier.fillMaxSize().background(SpireColors.night).safeDrawingPadding(),
    ) {
        ScreenHeader(title = stringResource(R.string.home_practice), onBack = onBack)
        Column(
            modifier =
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = Spacing.m),
        ) {
            Text(
                text = stringResource(R.string.practice_desc),
                style = MaterialTheme.typography.bodyLarge,
                color = SpireColors.textMuted,
            )
            Spacer(Modifier.height(Spacing.l))
            Text(
                text = stringResource(R.string.practice_school).uppercase(),
                style = MaterialTheme.typography.titleLarge,
                color = SpireColors.gold,
            )
            Spacer(Modifier.height(Spacing.s))
            // Draws one full-width button per unlocked school, in the profile's order. The
            // selected flag is also written into semantics, so a screen reader reports which
            // school is chosen, not just its colour.
            profile.unlockedSchools.forEach { s ->
                val selected = s == school
                // A tap only replaces the saved school, and the recomposition that follows
                // recolours every button. The selected one takes its school accent with dark text.
                PixelButton(
                    onClick = { school = s },
                    modifier =
                        Modifier.fillMaxWidth().padding(vertical = 3.dp)
                            .semantics { this.selected = selected },
                    fill = if (selected) s.accent() else SpireColors.surfaceRaised,
                    contentColor = if (selected) SpireColors.night else SpireColors.text,
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        PixelImage(sprite = Sprites.school(s), modifier = Modifier.size(24.dp))
                        Spacer(Modifier.width(Spacing.m))
                        Text(
                            text = stringResource(schoolUi(s).name).uppercase(),
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }
                }
            }
            Spacer(Modifier.height(Spacing.l))
            Text(
                text = stringResource(R.string.practice_level).uppercase(),
                style = MaterialTheme.typography.titleLarge,
                color = SpireColors.gold,
            )
            Spacer(Modifier.height(Spacing.s))
            // FlowRow wraps the level buttons onto another line when they do not fit across,
            // keeping 8dp gaps both ways.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Levels appear in enum declaration order. The gold fill marks the current one,
                // and its selected state is also exposed to accessibility.
                PracticeLevel.entries.forEach { l ->
                    val selected = l == level
                    PixelButton(
                        onClick = { level = l },
                        modifier = Modifier.semantics { this.selected = selected },
                        fill = if (selected) SpireColors.gold else SpireColors.surfaceRaised,
                        contentColor = if (selected) SpireColors.night else SpireColors.text,
                    ) {
                        Text(
                            text = stringResource(l.labelRes()).uppercase(),
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                }
            }
            Spacer(Modifier.height(Spacing.xl))
            // onStart reads school and level when the button is tapped, so it always gets the
            // latest picks. The button colour follows the chosen school.
            PixelButton(
                onClick = { onStart(school, level) },
                modifier = Modifier.fillMaxWidth().height(64.dp),
                fill = school.accent(),
            ) {
                Text(
                    text = stringResource(R.string.run_new_button).uppercase(),
                    style = MaterialTheme.typography.headlineMedium,
                )
            }
            Spacer(Modifier.height(Spacing.l))
        }
    }
}

/** Runs a practice session for [school] at [level]. */
@Composable
fun PracticeRoute(
    school: School,
    level: PracticeLevel,
    onBack: () -> Unit,
) {
    // The feedback player comes from the app container reached through the application context, so
    // it is not tied to this screen's lifetime.
    val feedback = LocalContext.current.applicationContext.appContainer.feedback
    // The lambda runs only when the ViewModelStoreOwner has no PracticeViewModel yet. A later call
    // with a different school or level reuses the view model already built for the first pair.
    val vm: PracticeViewModel = viewModel {
        PracticeViewModel(school, level)
    }
    // Collection pauses while the lifecycle is below STARTED, and ui always holds the latest state
    // from the view model.
    val ui by vm.ui.collectAsStateWithLifecycle()
    // Keyed on answered, so the effect runs again each time the count changes. The guard skips the
    // count already sounded, which starts at 0 and is saved, so entering the screen is silent and
    // so is a recreated one. For example, going from 0 to 1 with wasCorrect true plays HIT.
    var sounded by rememberSaveable { mutableStateOf(0) }
    LaunchedEffect(ui.answered) {
        if (ui.answered != sounded) feedback.play(if (ui.wasCorrect) Sfx.HIT else Sfx.MISS)
        sounded = ui.answered
    }
    PracticeScreen(
        school = school,
        level = level,
        ui = ui,
        onChoose = vm::choose,
        onNext = vm::next,
        onBack = onBack,
    )
}

/**
 * Stateless: everything shown comes from ui, and every action goes out through the three
 * callbacks, so previews can supply a fixed PracticeUiState.
 */
@Composable
fun PracticeScreen(
    school: School,
    level: PracticeLevel,
    ui: PracticeUiState,
    onChoose: (String) -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    // The school accent frames the problem panel and fills every answer button until an answer is
    // shown.
    val color = school.accent()
    Column(
        modifier = Modifier.fillMaxSize().background(SpireColors.night).safeDrawingPadding(),
    ) {
        ScreenHeader(
            title = stringResource(schoolUi(school).name),
            onBack = onBack,
            trailing = {
                Text(
                    text = stringResource(level.labelRes()).uppercase(),
                    style = MaterialTheme.typography.titleMedium,
                    color = SpireColors.gold,
                )
            },
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = Spacing.m),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(Spacing.l))
            // Score so far, plus the current streak.
            Text(
                text = stringResource(R.string.practice_score, ui.correct, ui.answered),
                style = MaterialTheme.typography.headlineMedium,
                color = SpireColors.text,
            )
            // The streak line appears only from 2 in a row upward. Below that it shows an empty
            // string, which still takes up one line, so the score above never moves.
            Text(
                text =
                    if (ui.streak >= 2) {
                        stringResource(R.string.practice_streak, ui.streak).uppercase()
                    } else {
                        ""
                    },
                style = MaterialTheme.typography.titleLarge,
                color = SpireColors.gold,
            )
            // This weighted spacer takes all free height, which pushes the problem panel and
            // answer buttons toward the bottom of the screen.
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier.fillMaxWidth().pixelPanel(color).padding(Spacing.s),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Longer problems get a smaller text style.
                val problem = problemText(ui.problem)
                Text(
                    text = problem,
                    modifier = Modifier.padding(vertical = Spacing.m),
                    style = when {
                        // Picks a style by length. For example, a 20-character problem falls to
                        // headlineMedium, and a 30-character one gets the 27sp reduced size so it
                        // fits the panel.
                        problem.length > 26 -> MaterialTheme.typography.headlineMedium.copy(fontSize = 27.sp, lineHeight = 30.sp)
                        problem.length > 14 -> MaterialTheme.typography.headlineMedium
                        else -> MaterialTheme.typography.displayMedium
                    },
                    textAlign = TextAlign.Center,
                    color = SpireColors.text,
                )
                // Stays empty until an answer is shown. After a wrong answer it names the correct
                // answer from ui.problem.answer, and the live region announces the change.
                Text(
                    text = when {
                        !ui.showingAnswer -> ""
                        ui.wasCorrect -> stringResource(R.string.correct_answer).uppercase()
                        else -> stringResource(R.string.run_answer_was, ui.problem.answer)
                    },
                    style = MaterialTheme.typography.titleLarge,
                    // Say it aloud so a screen reader hears the feedback when it appears.
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                    color = if (ui.wasCorrect) SpireColors.success else SpireColors.danger,
                )
                Spacer(Modifier.height(Spacing.s))
                // Answers in rows of two.
                ui.problem.choices.chunked(2).forEach { rowChoices ->
                    Row(
                        modifier = Modifier.padding(vertical = 5.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each row holds at most two options, and the weight makes them equal
                        // width. With an odd number of choices the last row has a single button.
                        rowChoices.forEach { option ->
                            // Equal-width columns (weight(1f)). Right/wrong shows after answering; before
                            // answering every option is the school accent.
                            val green = ui.showingAnswer && ui.problem.isCorrect(option)
                            // green is tested before chosen, so a correct pick stays green. For
                            // example, choosing a wrong option while another is correct turns the
                            // chosen one danger, the correct one success and the rest track.
                            val buttonColor = when {
                                !ui.showingAnswer -> color
                                green -> SpireColors.success
                                option == ui.chosen -> SpireColors.danger
                                else -> SpireColors.track
                            }
                            // Label each answer for a screen reader.
                            val optLabel = stringResource(R.string.run_answer_cd, option)
                            // Every button calls onChoose with its option text, even while an
                            // answer is being shown. Whether such a tap counts is up to the view
                            // model.
                            PixelButton(
                                onClick = { onChoose(option) },
                                modifier = Modifier.weight(1f).height(64.dp).semantics { contentDescription = optLabel },
                                fill = buttonColor,
                            ) {
                                Text(
                                    text = option,
                                    style = MaterialTheme.typography.headlineMedium.copy(shadow = null),
                                    color = LocalContentColor.current,
                                )
                            }
                        }
                    }
                }
            }
            // Fixed-height slot so the NEXT button (shown only after a wrong answer) never shifts the layout.
            Spacer(Modifier.height(Spacing.m))
            // The 64dp box matches the NEXT button's height, so the space is kept whether or not
            // the button is drawn.
            Box(modifier = Modifier.height(64.dp).fillMaxWidth()) {
                // NEXT is shown only after a wrong answer. After a correct answer this screen
                // draws no button to move on.
                if (ui.showingAnswer && !ui.wasCorrect) {
                    PixelButton(
                        onClick = onNext,
                        modifier = Modifier.fillMaxSize(),
                        fill = SpireColors.gold,
                    ) { Text(text = stringResource(R.string.practice_next).uppercase(), style = MaterialTheme.typography.headlineMedium) }
                }
            }
            // Bottom margin, so the NEXT slot does not sit against the safe-drawing edge.
            Spacer(Modifier.height(Spacing.m))
        }
    }
}
