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
        val boosted = (difficulty + 20).coerceAtMost(MAX_DIFFICULTY)
        return generate(boosted, random)
    }
}

/** Multiple-choice options shown to the player for every problem. */
const val CHOICE_COUNT = 4

const val MAX_DIFFICULTY = 100

const val MIN_DIFFICULTY = 0

/**
 * Builds [CHOICE_COUNT] formatted options with [answer] always included. Distractors come from [candidates]
 * first, then from [nearby] with a growing step until there are enough.
 */
fun <T> buildChoices(
    answer: T,
    candidates: List<T>,
    random: Random,
    isValid: (T) -> Boolean,
    nearby: (Int) -> List<T>,
    format: (T) -> String = { it.toString() },
): List<String> {
    // The answer and invalid values are dropped first, and distinct runs before take, so a
    // repeated candidate never uses up a distractor slot.
    val distractors = candidates.filter { it != answer && isValid(it) }.distinct().shuffled(random).take(CHOICE_COUNT - 1).toMutableList()
    var delta = 1
    while (distractors.size < CHOICE_COUNT - 1) {
        for (candidate in nearby(delta)) {
            if (distractors.size >= CHOICE_COUNT - 1) break
            if (candidate != answer && isValid(candidate) && candidate !in distractors) distractors += candidate
        }
        delta++
    }
    // Appending the answer and then shuffling puts it at a random position among the choices.
    return (distractors + answer).shuffled(random).map(format)
}

/** Weighted pick favouring later items: the item at index i has weight i + 1. */
fun <T> List<T>.pickFavouringNewest(random: Random): T {
    // The sum of weights 1..size; with three items the total is 6, so the newest is picked with
    // chance 3/6. An empty list gives a total of 0, and nextInt throws.
    val total = (size * (size + 1)) / 2
    var roll = random.nextInt(total)
    forEachIndexed { index, item ->
        roll -= index + 1
        if (roll < 0) return item
    }
    return last()
}

/**
 * Convenience for the common integer case: [CHOICE_COUNT] choices drawn from [candidates], topped up by
 * shifting outward from [answer] by ±delta until enough valid, unique options exist.
 */
fun buildIntChoices(answer: Int, candidates: List<Int>, random: Random, isValid: (Int) -> Boolean = { it >= 0 }): List<String> =
    buildChoices(answer, candidates, random, isValid, { delta -> listOf(answer + delta, answer - delta) })
