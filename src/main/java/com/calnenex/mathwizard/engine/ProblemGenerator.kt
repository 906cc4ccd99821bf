package com.calnenex.mathwizard.engine

import kotlin.random.Random

/**
 * A ProblemGenerator produces practice or boss problems for one school.
 *
 * `difficulty` runs from 0 (beginner) to 100 (expert).
 */
interface ProblemGenerator {
    val school: School

    /** A normal practice problem at the given difficulty. */
    fun generate(difficulty: Int, random: Random): Problem

    /**
     * A boss problem.
     *
     * Default implementation boosts difficulty by 20 (capped at 100) and
     * reuses [generate].
     */
    fun generateBoss(difficulty: Int, random: Random): Problem {
        // Only the upper end is capped, so 90 becomes 100, and a negative difficulty is passed on
        // unchanged.
        val boosted = (difficulty + 20).coerceAtMost(100)
        return generate(boosted, random)
    }
}
