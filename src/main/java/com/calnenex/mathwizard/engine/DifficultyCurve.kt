package com.calnenex.mathwizard.engine

import kotlin.math.exp
import kotlin.math.roundToInt

/**
 * A saturating difficulty curve: `base(1) = 0`, approaching `100` with scale `30`,
 * rounded to the nearest integer. `minimum(n)` is 75% of the base, in the same units.
 */
object DifficultyCurve {
    private const val SCALE = 30.0

    fun base(floor: Int): Int {
        // Floors below 1 clamp to 0. Floor 31 gives 63, and its minimum is 47.
        val f = (floor - 1).coerceAtLeast(0).toDouble() / SCALE
        return (100.0 * (1.0 - exp(-f))).roundToInt()
    }

    fun minimum(floor: Int): Int = base(floor) * 3 / 4
}
