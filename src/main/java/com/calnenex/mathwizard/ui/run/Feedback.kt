/*
 * Pairs an engine answer outcome with the chosen answer text, which may be null.
 */
package com.calnenex.mathwizard.ui.run

import com.calnenex.mathwizard.engine.AnswerOutcome

data class Feedback(val outcome: AnswerOutcome, val chosen: String?)
