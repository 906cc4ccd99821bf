/*
 * Checks whether a list of integer terms follows any of six recognised patterns, with fitsAny
 * accepting a match from any single rule.
 */
package com.calnenex.mathwizard.engine

object SequenceRules {
    fun fitsAny(terms: List<Int>): Boolean =
        isArithmetic(terms) || isGeometric(terms) || hasConstantSecondDifference(terms) ||
            hasConstantThirdDifference(terms) || hasAlternatingSteps(terms) || isFibonacciLike(terms)

    private fun diffs(t: List<Int>): List<Int> = t.zipWithNext { a, b -> b - a }

    fun isArithmetic(t: List<Int>): Boolean = diffs(t).toSet().size == 1

    fun isGeometric(t: List<Int>): Boolean {
        if (t.any { it == 0 }) return false
        // Every step must divide exactly, so the integer division below gives true ratios; for
        // example, 2, 6, 18 gives ratios 3, 3.
        if (t.zipWithNext { a, b -> b % a }.any { it != 0 }) return false
        val ratios = t.zipWithNext { a, b -> b / a }
        return ratios.toSet().size == 1
    }

    fun hasConstantSecondDifference(t: List<Int>): Boolean =
        t.size >= 4 && diffs(diffs(t)).toSet().size == 1

    fun hasConstantThirdDifference(t: List<Int>): Boolean =
        t.size >= 5 && diffs(diffs(diffs(t))).toSet().size == 1

    fun hasAlternatingSteps(t: List<Int>): Boolean {
        val d = diffs(t)
        // Each difference must equal the first or second by parity, as in steps +2, -1, +2, -1.
        return d.size >= 4 && d.indices.all { d[it] == d[it % 2] }
    }

    fun isFibonacciLike(t: List<Int>): Boolean =
        t.size >= 4 && (2 until t.size).all { t[it] == t[it - 1] + t[it - 2] }
}
