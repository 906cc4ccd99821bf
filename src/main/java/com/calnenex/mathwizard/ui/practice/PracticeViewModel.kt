package com.calnenex.mathwizard.ui.practice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calnenex.mathwizard.engine.PracticeLevel
import com.calnenex.mathwizard.engine.Problem
import com.calnenex.mathwizard.engine.Problems
import com.calnenex.mathwizard.engine.School
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Drives the practice loop: generate a question, accept one answer, tally it.
 */
class PracticeViewModel(
    private val school: School,
    private val level: PracticeLevel,
    private val seeds: () -> Long = { Random.nextLong() },
    scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
) : ViewModel(scope) {

    // Runs during construction. The constructor properties it reads are already set, so a question
    // exists before anything observes ui.
    private val _ui = MutableStateFlow(PracticeUiState(problem = nextProblem()))
    val ui: StateFlow<PracticeUiState> = _ui.asStateFlow()

    /**
     * Accepts an answer. A correct one waits [AUTO_NEXT_MILLIS] — long enough to see it was
     * right — and moves on by itself; a wrong one waits for [next].
     */
    fun choose(choice: String) {
        val current = _ui.value
        // Only the first press counts. Later presses while the answer shows are ignored, so
        // tallies are never counted twice.
        if (current.showingAnswer) return

        val correct = current.problem.isCorrect(choice)
        _ui.value = current.copy(
            chosen = choice,
            correct = current.correct + if (correct) 1 else 0,
            answered = current.answered + 1,
            streak = if (correct) current.streak + 1 else 0,
        )

        if (correct) {
            // Cancelled along with viewModelScope. By the time it fires, next() may already have
            // run, so it moves on only while the question answered here is still shown.
            viewModelScope.launch {
                delay(AUTO_NEXT_MILLIS)
                if (_ui.value.problem === current.problem) next()
            }
        }
    }

    /** Moves to the next question; only meaningful once the answer has been revealed. */
    fun next() {
        if (!_ui.value.showingAnswer) return
        // Tallies and streak carry over. Only the question and the choice reset.
        _ui.update { it.copy(problem = nextProblem(), chosen = null) }
    }

    // Draws a new seed for every question.
    private fun nextProblem(): Problem = Problems.generate(school, level.difficulty, seeds())

    companion object {
        /** How long a correct answer stays on screen before the next question replaces it. */
        const val AUTO_NEXT_MILLIS = 700L
    }
}
