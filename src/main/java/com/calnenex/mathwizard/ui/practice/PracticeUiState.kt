package com.calnenex.mathwizard.ui.practice

import com.calnenex.mathwizard.engine.Problem

/**
 * What the practice screen renders, as plain data. Everything that is "the practice screen right
 * now" — the question, what was chosen, and whether it was right — is one immutable snapshot that
 * the screen observes and the ViewModel replaces.
 */
data class PracticeUiState(
    /** The question on the card. */
    val problem: Problem,
    /** The button that was pressed, or `null` while the choices are still in play. */
    val chosen: String? = null,
    val correct: Int = 0,
    val answered: Int = 0,
    /** Right answers in a row. A wrong answer ends it. */
    val streak: Int = 0,
) {
    /** Whether the answer has been revealed and the screen is waiting for "next". */
    val showingAnswer: Boolean get() = chosen != null

    /**
     * Testing chosen here lets it smart-cast to non-null for isCorrect. This stays false while the
     * choices are in play, even before any answer.
     */
    val wasCorrect: Boolean get() = chosen != null && problem.isCorrect(chosen)
}
