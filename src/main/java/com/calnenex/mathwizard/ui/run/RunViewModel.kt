/*
 * Runs one game session for the UI. It builds a RunEngine from the chosen mode and settings,
 * passes answers, hints and floor changes to it, and publishes a RunUiState snapshot through ui. A
 * single coroutine starts the run, then ticks every TICK_MILLIS to count down the current problem
 * and report a timeout as a miss. After each outcome, feedback is shown for FEEDBACK_MILLIS while
 * input is refused, and then the timer restarts. On game over, the reward is recorded through
 * MetaRepository.
 */
package com.calnenex.mathwizard.ui.run

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calnenex.mathwizard.data.MetaRepository
import com.calnenex.mathwizard.data.RunReward
import com.calnenex.mathwizard.data.Settings
import com.calnenex.mathwizard.engine.AnswerOutcome
import com.calnenex.mathwizard.engine.DailyRift
import com.calnenex.mathwizard.engine.Phase
import com.calnenex.mathwizard.engine.RunConfig
import com.calnenex.mathwizard.engine.RunEngine
import com.calnenex.mathwizard.engine.School
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * The per-problem timer measures elapsed [clock] time; time spent paused is left out by
 * [pause] and [resume].
 */
class RunViewModel(
    private val meta: MetaRepository,
    private val settings: Flow<Settings> = flowOf(Settings()),
    private val mode: RunMode = RunMode.Spire(School.ARITHMETIC),
    private val clock: () -> Long = { SystemClock.elapsedRealtime() },
    private val seeds: () -> Long = { Random.nextLong() },
    scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
) : ViewModel(scope) {

    // Stays null until startRun has built the engine, so every reader must handle null as still
    // loading.
    private val _ui = MutableStateFlow<RunUiState?>(null)
    val ui: StateFlow<RunUiState?> = _ui.asStateFlow()

    private lateinit var engine: RunEngine
    private var paused = false
    // Time already counted for the current problem; segmentStart holds the clock reading when the
    // live segment began, and elapsed adds the two.
    private var elapsedBeforePause = 0L
    private var segmentStart = 0L

    // Seed of the current run, used only when recording a Spire reward.
    private var seed = 0L
    private var feedbackJob: Job? = null

    // Gate shared by choose, useHint and tick: all three do nothing before the run exists, outside
    // a fight, while feedback is shown, or while paused.
    private val acceptingInput: Boolean
        get() {
            val value = _ui.value
            return value != null && value.run.phase == Phase.FIGHTING && value.feedback == null && !paused
        }

    init {
        // One loop owns both start and timing.
        viewModelScope.launch {
            startRun()
            while (isActive) {
                delay(TICK_MILLIS)
                tick()
            }
        }
    }

    fun choose(choice: String) {
        if (!acceptingInput) return
        // The answer is timed with elapsed(), so time spent paused is not charged.
        onOutcome(engine.answer(choice, elapsed()), chosen = choice)
    }

    fun useHint() {
        if (!acceptingInput) return
        if (engine.useHint()) _ui.update { it?.copy(run = engine.state) }
    }

    /** Proceeds to the next floor, optionally taking the relic with [relicId]. */
    fun continueToNextFloor(relicId: String? = null) {
        val value = _ui.value
        // Moving on is allowed only after a cleared floor and once feedback has been dismissed, so
        // the feedback job cannot reset the new floor's timer.
        if (value == null || value.run.phase != Phase.FLOOR_CLEARED || value.feedback != null) return
        engine.nextFloor(relicId)
        startProblemTimer()
        _ui.update {
            it?.copy(
                run = engine.state,
                timeLeftMillis = engine.state.timeLimitMillis,
                comboShift = engine.currentModifiers.comboThresholdShift,
            )
        }
    }

    fun restart() {
        // Cancelling stops an old feedback job from clearing feedback and resetting the timer
        // inside the newly started run.
        feedbackJob?.cancel()
        viewModelScope.launch { startRun() }
    }

    fun pause() {
        if (paused) return
        // For example, a segment started at 1000 and paused at 4000 banks 3000.
        elapsedBeforePause += clock() - segmentStart
        paused = true
    }

    fun resume() {
        if (!paused) return
        // The live segment restarts here, so the paused interval is never added.
        segmentStart = clock()
        paused = false
    }

    private suspend fun startRun() {
        // Settings are read once per run, so later changes apply only to the next run.
        val relaxed = settings.first().relaxed
        val config =
            when (val m = mode) {
                is RunMode.Spire ->
                    RunConfig(
                        seed = seeds(),
                        school = m.school,
                        relaxed = relaxed,
                        bonuses = meta.profile.first().bonuses(),
                    )
                is RunMode.Daily -> DailyRift.config(m.epochDay, relaxed)
            }
        seed = config.seed
        engine = RunEngine(config)
        startProblemTimer()
        _ui.value = RunUiState(
            run = engine.state,
            timeLeftMillis = engine.state.timeLimitMillis,
            comboShift = engine.currentModifiers.comboThresholdShift,
            daily = mode is RunMode.Daily,
        )
    }

    private fun tick() {
        if (!acceptingInput) return
        // For example, with a 10000 limit and 9980 elapsed, 20 remains; the next tick, about 50
        // later, goes negative and triggers timeOut.
        val timeLeft = engine.state.timeLimitMillis - elapsed()
        if (timeLeft <= 0) {
            onOutcome(engine.timeOut(), chosen = null)
            // Returning here keeps a negative time from being published; onOutcome shows 0 for a
            // timed-out miss.
            return
        }
        _ui.update { it?.copy(timeLeftMillis = timeLeft) }
    }

    private fun onOutcome(outcome: AnswerOutcome, chosen: String?) {
        val s = engine.state
        // answerCount makes each outcome a distinct state, so two equal outcomes in a row still
        // emit.
        _ui.update {
            it?.copy(
                run = s,
                timeLeftMillis = if (outcome is AnswerOutcome.Miss && outcome.timedOut) 0L else it.timeLeftMillis,
                feedback = Feedback(outcome, chosen),
                answerCount = it.answerCount + 1,
            )
        }
        // On game over the reward is recorded in the background. The seed is copied into a local
        // first, so this work keeps this run's seed even if restart assigns a new one before it
        // runs.
        if (s.phase == Phase.GAME_OVER) {
            val runSeed = seed
            viewModelScope.launch {
                // For Daily mode, a null result from recordDaily counts as 0 crystals, and the
                // floor reached is reported as the best.
                val reward =
                    when (val m = mode) {
                        is RunMode.Spire -> meta.recordRun(s, seed = runSeed)
                        is RunMode.Daily -> RunReward(
                            crystals = meta.recordDaily(s, m.epochDay) ?: 0,
                            newRecord = false,
                            bestFloor = s.floor,
                        )
                    }
                _ui.update { it?.copy(reward = reward) }
            }
        }
        // Feedback stays up for FEEDBACK_MILLIS; after that, the timer restarts, so feedback time
        // is not counted against the next problem.
        feedbackJob =
            viewModelScope.launch {
                delay(FEEDBACK_MILLIS)
                startProblemTimer()
                _ui.update { it?.copy(feedback = null, timeLeftMillis = engine.state.timeLimitMillis) }
            }
    }

    // For example, with 3000 banked and a live segment started at 5000, the clock at 6000 gives
    // 4000; while paused, only the banked 3000 counts.
    private fun elapsed(): Long = elapsedBeforePause + if (paused) 0L else clock() - segmentStart

    private fun startProblemTimer() {
        elapsedBeforePause = 0L
        segmentStart = clock()
    }

    companion object {
        const val TICK_MILLIS = 50L
        const val FEEDBACK_MILLIS = 700L
    }
}
