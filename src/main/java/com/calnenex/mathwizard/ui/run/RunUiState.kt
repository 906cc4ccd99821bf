package com.calnenex.mathwizard.ui.run

import com.calnenex.mathwizard.data.RunReward
import com.calnenex.mathwizard.engine.RunState

/**
 * Immutable snapshot of a run as shown on screen.
 */
data class RunUiState(
    val run: RunState,
    val timeLeftMillis: Long,
    val feedback: Feedback? = null,
    val answerCount: Int = 0,
    val comboShift: Int = 0,
    val reward: RunReward? = null,
    val daily: Boolean = false,
)
