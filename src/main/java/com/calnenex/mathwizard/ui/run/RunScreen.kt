package com.calnenex.mathwizard.ui.run

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.Sfx
import com.calnenex.mathwizard.appContainer
import com.calnenex.mathwizard.engine.AnswerOutcome
import com.calnenex.mathwizard.engine.Balance
import com.calnenex.mathwizard.engine.Phase
import com.calnenex.mathwizard.ui.pixel.PixelButton
import com.calnenex.mathwizard.ui.pixel.PixelImage
import com.calnenex.mathwizard.ui.pixel.SpellEffect
import com.calnenex.mathwizard.ui.pixel.SpellKind
import com.calnenex.mathwizard.ui.pixel.SpireBackdrop
import com.calnenex.mathwizard.ui.pixel.Sprites
import com.calnenex.mathwizard.ui.pixel.pixelPanel
import com.calnenex.mathwizard.ui.schools.problemText
import com.calnenex.mathwizard.ui.theme.Spacing
import com.calnenex.mathwizard.ui.theme.SpireColors
import com.calnenex.mathwizard.ui.theme.accent

/**
 * A spire or daily run: builds its [RunViewModel] from the app container, plays the sound of each
 * outcome, pauses the clock while the screen is stopped, and asks before Back leaves a run.
 */
@Composable
fun RunRoute(mode: RunMode, onExit: () -> Unit) {
    val container = LocalContext.current.applicationContext.appContainer
    val feedback = container.feedback
    val vm: RunViewModel = viewModel(
        factory = viewModelFactory { initializer { RunViewModel(container.meta, container.settings.settings, mode) } },
    )
    val state by vm.ui.collectAsStateWithLifecycle()
    val haptics = LocalHapticFeedback.current
    var leaving by rememberSaveable { mutableStateOf(false) }

    LifecycleStartEffect(vm) {
        if (!leaving) vm.resume()
        onStopOrDispose { vm.pause() }
    }

    val ui = state
    if (ui == null) {
        Box(Modifier.fillMaxSize().background(SpireColors.night))
        return
    }

    // Keyed on answerCount, so each outcome sounds once, when it arrives. The count already
    // sounded is saved, so a recreated screen does not sound it again.
    var sounded by rememberSaveable { mutableStateOf(0) }
    LaunchedEffect(ui.answerCount) {
        val fresh = ui.answerCount != sounded
        sounded = ui.answerCount
        val outcome = ui.feedback?.outcome ?: return@LaunchedEffect
        if (!fresh) return@LaunchedEffect
        feedback.play(
            when (outcome) {
                is AnswerOutcome.Hit -> when {
                    outcome.enemyDefeated && ui.run.isBossFloor -> Sfx.BOSS
                    outcome.enemyDefeated -> Sfx.FLOOR
                    outcome.fast -> Sfx.CRITICAL
                    else -> Sfx.HIT
                }
                is AnswerOutcome.Miss -> when {
                    outcome.shielded -> Sfx.SHIELD
                    ui.run.phase == Phase.GAME_OVER -> Sfx.GAME_OVER
                    else -> Sfx.MISS
                }
            },
        )
        if (outcome is AnswerOutcome.Miss && feedback.hapticsOn) {
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

    // The clock stops while the leave dialog is open; once the run is over, Back leaves as HOME does.
    BackHandler { if (ui.run.phase == Phase.GAME_OVER) onExit() else { vm.pause(); leaving = true } }
    if (leaving) {
        val keepClimbing = { leaving = false; vm.resume() }
        AlertDialog(
            onDismissRequest = keepClimbing,
            confirmButton = { TextButton(onClick = onExit, content = ComposableSingletonsRunScreen.`lambda$194029189`) },
            dismissButton = { TextButton(onClick = keepClimbing, content = ComposableSingletonsRunScreen.`lambda$1055862791`) },
            title = ComposableSingletonsRunScreen.`lambda$1385583692`,
            text = ComposableSingletonsRunScreen.`lambda$1816500493`,
            containerColor = SpireColors.surfaceRaised,
            textContentColor = SpireColors.text,
            titleContentColor = SpireColors.gold,
        )
    }

    RunScreen(
        ui = ui,
        onChoose = vm::choose,
        onHint = vm::useHint,
        onContinue = { relicId ->
            if (relicId != null) feedback.play(Sfx.RELIC)
            vm.continueToNextFloor(relicId)
        },
        // A daily run is played once, so its summary offers no second try.
        onPlayAgain = if (ui.daily) null else vm::restart,
        onHome = onExit,
    )
}

/** Draws one moment of a run from [ui]: the fight, the relic offer, or the summary. */
@Composable
fun RunScreen(
    ui: RunUiState,
    onChoose: (String) -> Unit,
    onHint: () -> Unit,
    onContinue: (String?) -> Unit,
    onPlayAgain: (() -> Unit)?,
    onHome: () -> Unit,
) {
    val run = ui.run
    // The last outcome stays on screen until the view model clears it, then the next phase shows.
    when {
        run.phase == Phase.GAME_OVER && ui.feedback == null -> SummaryScreen(ui, onPlayAgain, onHome)
        run.phase == Phase.FLOOR_CLEARED && ui.feedback == null -> RelicOffer(ui, onContinue)
        else -> Fight(ui, onChoose, onHint)
    }
}

@Composable
private fun Fight(ui: RunUiState, onChoose: (String) -> Unit, onHint: () -> Unit) {
    val run = ui.run
    val accent = run.problem.school.accent()
    val outcome = ui.feedback?.outcome
    Box(Modifier.fillMaxSize().background(SpireColors.night)) {
        SpireBackdrop(run.floor.toFloat(), accent, Modifier.fillMaxSize())
        Column(
            Modifier.fillMaxSize().safeDrawingPadding().padding(horizontal = Spacing.m),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(Modifier.fillMaxWidth().padding(vertical = Spacing.s), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.run_floor, run.floor).uppercase(),
                    style = MaterialTheme.typography.headlineMedium,
                    color = if (run.isBossFloor) SpireColors.danger else SpireColors.gold,
                )
                Spacer(Modifier.width(Spacing.s))
                // Relics held, in the order they were taken.
                Row(Modifier.weight(1f)) {
                    run.relics.forEach {
                        val name = stringResource(relicUi(it.id).name)
                        PixelImage(Sprites.relic(it.id), Modifier.size(20.dp).semantics { contentDescription = name })
                    }
                }
                val hintLabel = stringResource(R.string.upgrade_hint)
                PixelButton(
                    onClick = onHint,
                    modifier = Modifier.semantics { contentDescription = hintLabel },
                    fill = SpireColors.surfaceRaised,
                    contentColor = SpireColors.text,
                    enabled = run.hintsLeft > 0,
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        PixelImage(Sprites.hint, Modifier.size(20.dp))
                        Text(" ${run.hintsLeft}", style = MaterialTheme.typography.titleMedium)
                    }
                }
            }
            // The enemy and its HP.
            PixelImage(Sprites.enemy(run.enemy.type.id), Modifier.size(120.dp))
            Bar(run.enemy.hp.toFloat() / run.enemy.maxHp, SpireColors.enemyHp)
            Text("${run.enemy.hp.coerceAtLeast(0)} / ${run.enemy.maxHp}", color = SpireColors.textMuted, style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.height(Spacing.s))
            // Time left for this problem.
            Bar(ui.timeLeftMillis.toFloat() / run.timeLimitMillis.coerceAtLeast(1), SpireColors.gold)
            Spacer(Modifier.weight(1f))

            Column(
                Modifier.fillMaxWidth().pixelPanel(accent).padding(Spacing.s),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // While an outcome shows, the problem it answered keeps its line and its buttons,
                // coloured right and wrong.
                val shown = outcome?.problem ?: run.problem
                Text(
                    problemText(shown),
                    modifier = Modifier.padding(vertical = Spacing.s),
                    style = MaterialTheme.typography.headlineMedium,
                    color = SpireColors.text,
                    textAlign = TextAlign.Center,
                )
                // After a miss the right answer of the problem just missed shows until it clears.
                Text(
                    text = if (outcome is AnswerOutcome.Miss) stringResource(R.string.run_answer_was, outcome.problem.answer) else "",
                    color = SpireColors.danger,
                    style = MaterialTheme.typography.titleMedium,
                )
                shown.choices.chunked(2).forEach { row ->
                    Row(Modifier.padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(Spacing.s)) {
                        row.forEach { option ->
                            val label = stringResource(R.string.run_answer_cd, option)
                            PixelButton(
                                onClick = { onChoose(option) },
                                modifier = Modifier.weight(1f).height(60.dp).semantics { contentDescription = label },
                                fill = when {
                                    outcome == null -> accent
                                    shown.isCorrect(option) -> SpireColors.success
                                    option == ui.feedback?.chosen -> SpireColors.danger
                                    else -> SpireColors.track
                                },
                            ) {
                                Text(option, style = MaterialTheme.typography.headlineMedium.copy(shadow = null), color = LocalContentColor.current)
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(Spacing.s))
            // The mage: HP and the current streak with its combo multiplier.
            Row(Modifier.fillMaxWidth().padding(bottom = Spacing.s), verticalAlignment = Alignment.CenterVertically) {
                PixelImage(Sprites.wizard, Modifier.size(48.dp))
                Spacer(Modifier.width(Spacing.s))
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        PixelImage(Sprites.heart, Modifier.size(16.dp))
                        Text(" ${run.playerHp} / ${run.playerMaxHp}", color = SpireColors.text, style = MaterialTheme.typography.titleMedium)
                    }
                    Bar(run.playerHp.toFloat() / run.playerMaxHp, SpireColors.playerHp)
                }
                Spacer(Modifier.width(Spacing.s))
                val streak = if (run.streak >= 2) stringResource(R.string.practice_streak, run.streak) else ""
                val combo = Balance.comboMultiplier(run.streak, ui.comboShift)
                Text(
                    text = if (combo > 1.0) "$streak  ×$combo" else streak,
                    color = SpireColors.gold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        SpellEffect(
            trigger = ui.answerCount,
            kind = when (outcome) {
                is AnswerOutcome.Hit -> if (outcome.fast) SpellKind.CRITICAL else SpellKind.HIT
                is AnswerOutcome.Miss -> if (outcome.shielded) null else SpellKind.HURT
                null -> null
            },
            color = if (outcome is AnswerOutcome.Miss) SpireColors.danger else accent,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/** The relics offered for a cleared floor: one may be picked, then continue moves on. */
@Composable
private fun RelicOffer(ui: RunUiState, onContinue: (String?) -> Unit) {
    var picked by remember(ui.run.floor) { mutableStateOf<String?>(null) }
    val accent = ui.run.problem.school.accent()
    Box(Modifier.fillMaxSize().background(SpireColors.night)) {
        SpireBackdrop(ui.run.floor.toFloat(), accent, Modifier.fillMaxSize())
        Column(
            Modifier.fillMaxSize().safeDrawingPadding().padding(Spacing.m),
            verticalArrangement = Arrangement.spacedBy(Spacing.s, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.run_floor, ui.run.floor).uppercase(),
                style = MaterialTheme.typography.displayMedium,
                color = SpireColors.gold,
            )
            ui.run.relicOffer.forEach { relic ->
                val relicUi = relicUi(relic.id)
                val selected = picked == relic.id
                Row(
                    Modifier.fillMaxWidth()
                        .clickable(role = Role.Button) { picked = if (selected) null else relic.id }
                        .semantics { this.selected = selected }
                        .pixelPanel(if (selected) SpireColors.gold else SpireColors.track)
                        .padding(Spacing.s),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    PixelImage(Sprites.relic(relic.id), Modifier.size(40.dp))
                    Spacer(Modifier.width(Spacing.m))
                    Column {
                        Text(stringResource(relicUi.name), color = SpireColors.text, style = MaterialTheme.typography.titleLarge)
                        Text(stringResource(relicUi.description), color = SpireColors.textMuted, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
            PixelButton(
                onClick = { onContinue(picked) },
                modifier = Modifier.fillMaxWidth().height(60.dp),
                fill = accent,
                content = ComposableSingletonsRunScreen.`lambda$-1056065434`,
            )
        }
    }
}

/** A flat bar filled to [fraction] of its width. */
@Composable
private fun Bar(fraction: Float, color: Color) {
    Box(Modifier.fillMaxWidth().height(10.dp).background(SpireColors.track)) {
        Box(Modifier.fillMaxWidth(fraction.coerceIn(0f, 1f)).fillMaxHeight().background(color))
    }
}
