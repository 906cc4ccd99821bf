/*
 * One day's stored result, keyed by epochDay, with floor, answers and crystals.
 */
package com.calnenex.mathwizard.data

import com.calnenex.mathwizard.engine.School

data class DailyResult(
    val epochDay: Long,
    val school: School,
    val floor: Int,
    val correct: Int,
    val answered: Int,
    val crystals: Int,
)
