package com.calnenex.mathwizard.engine

import kotlin.random.Random

/** Number-sequence puzzles: one term of the run is blanked out and has to be found. */
object SequencesGenerator : ProblemGenerator {

    override val school = School.SEQUENCES

    const val BLANK = "?"

    override fun generate(difficulty: Int, random: Random): Problem {
        // Clamps out-of-range difficulty so the unlock thresholds and the boss cut-off at 45 still
        // apply.
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // SMALL_STEP unlocks at 0, so the filtered list is never empty.
        return problem(d, draft(Kind.entries.filter { d >= it.unlockAt }.pickFavouringNewest(random), random), random)
    }

    override fun generateBoss(difficulty: Int, random: Random): Problem {
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // Below 45 a boss gets ALTERNATING or SQUARES, kinds that normal problems only reach at
        // 45.
        val kinds = if (d < 45) listOf(Kind.ALTERNATING, Kind.SQUARES)
        else listOf(Kind.MISSING_MIDDLE, Kind.ALTERNATING, Kind.GROWING_STEP, Kind.FIBONACCI)
        return problem(d, draft(kinds.random(random), random), random)
    }

    private fun problem(d: Int, draft: Draft, random: Random): Problem {
        val answer = draft.terms[draft.missing]
        val question = draft.terms.mapIndexed { i, v -> if (i == draft.missing) BLANK else v.toString() }
        val (terms, missing, candidates) = draft
        // A wrong choice is dropped if it would still make the sequence follow some rule.
        val blocked = { n: Int -> SequenceRules.fitsAny(terms.toMutableList().apply { this[missing] = n }) }
        return Problem(
            school, d, question.joinToString(", "), answer.toString(),
            buildIntChoices(answer, candidates + listOf(answer + 1, answer - 1, answer + 2), random) { it >= 0 && !blocked(it) },
        )
    }

    private data class Draft(val terms: List<Int>, val missing: Int, val candidates: List<Int>)

    /** `known + 1` terms in arithmetic progression; the last one is the blank. */
    private fun arithmetic(start: Int, step: Int, known: Int): Draft {
        /**
         * E.g. start 3, step 2, known 5 gives 3, 5, 7, 9, 11, 13 with blank 13 and distractors 15,
         * 9, 14.
         */
        val terms = List(known + 1) { start + it * step }
        val l = terms[known - 1]
        return Draft(terms, known, listOf(l + step * 2, l - step, l + step + 1))
    }

    /** `known + 1` terms in geometric progression; the last one is the blank. */
    private fun geometric(start: Int, ratio: Int, known: Int): Draft {
        // Needs known >= 2 because the distractors read terms[known - 2]. E.g. start 2, ratio 3
        // gives 2, 6, 18, 54, 162, 486.
        val terms = (0..known).map { i ->
            var term = start
            repeat(i) { term *= ratio }
            term
        }
        val l = terms[known - 1]
        return Draft(terms, known, listOf(l + (l - terms[known - 2]), l * (ratio + 1), l + ratio))
    }

    // Order is the unlock path. Higher tiers shift weight toward the newest kinds without
    // ever locking the basics out.
    private enum class Kind(val unlockAt: Int) {
        SMALL_STEP(0), BIG_STEP(20), FALLING(20), DOUBLING(20),
        GEOMETRIC(45), SQUARES(45), ALTERNATING(45),
        FIBONACCI(70), GROWING_STEP(70), CUBES(70), MISSING_MIDDLE(70);
    }

    private fun draft(kind: Kind, random: Random): Draft = when (kind) {
        Kind.SMALL_STEP -> arithmetic(random.nextInt(1, 11), random.nextInt(1, 6), known = 5)
        Kind.BIG_STEP -> arithmetic(random.nextInt(1, 30), random.nextInt(6, 13), known = 5)
        Kind.FALLING -> {
            val step = random.nextInt(2, 10)
            // The start is at least 5 * step, so the last term is never negative.
            arithmetic(start = 5 * step + random.nextInt(0, 20), step = -step, known = 5)
        }
        Kind.DOUBLING -> geometric(random.nextInt(1, 6), 2, known = 5)
        Kind.GEOMETRIC -> geometric(random.nextInt(1, 4), random.nextInt(2, 4), known = 5)
        Kind.SQUARES -> {
            val base = random.nextInt(1, 7)
            // E.g. base 2 gives 4, 9, 16, 25, 36 with distractors 34 (the last gap repeated) and
            // 50.
            val terms = List(5) { (base + it) * (base + it) }
            Draft(terms, 4, listOf(terms[3] + (terms[3] - terms[2]), terms[3] * 2))
        }
        Kind.CUBES -> {
            val base = random.nextInt(1, 4)
            val terms = List(5) { (base + it) * (base + it) * (base + it) }
            Draft(terms, 4, listOf(terms[3] + (terms[3] - terms[2]), terms[3] * 2))
        }
        // Two interleaved counters: +a every other time, +b between.
        Kind.ALTERNATING -> {
            var a = random.nextInt(1, 8)
            var b = random.nextInt(1, 8)
            // Unequal steps keep the run from being plain arithmetic, so b can reach 8.
            if (a == b) b++
            if (random.nextBoolean()) a = b.also { b = a }
            var t = random.nextInt(1, 15)
            // E.g. t 1, a 2, b 5 gives 1, 3, 8, 10, 15, 17 with distractors 20 and 22.
            val terms = mutableListOf(t).apply { repeat(5) { t += if (it % 2 == 0) a else b; add(t) } }.take(6)
            Draft(terms, 5, listOf(terms[4] + terms[4] - terms[3], terms[4] + a + b))
        }
        Kind.FIBONACCI -> {
            val terms = mutableListOf(random.nextInt(1, 6), random.nextInt(1, 6))
            // E.g. 2, 3 gives 2, 3, 5, 8, 13, 21.
            while (terms.size < 6) terms.add(terms[terms.size - 1] + terms[terms.size - 2])
            Draft(terms, 5, listOf(terms[4] + terms[4] - terms[3], terms[4] * 2, terms[4] + terms[2]))
        }
        // The gaps grow by a constant: the first gap is `gap`, each later one adds `more`.
        Kind.GROWING_STEP -> {
            val gap = random.nextInt(1, 5)
            val more = random.nextInt(1, 4)
            var t = random.nextInt(1, 10)
            // E.g. gap 2, more 1, t 1 gives 1, 3, 6, 10, 15, 21.
            val terms = mutableListOf(t).apply { repeat(5) { t += gap + it * more; add(t) } }.take(6)
            Draft(terms, 5, listOf(terms[4] + terms[4] - terms[3], terms[4] + gap))
        }
        // A geometric run with the blank somewhere inside instead of at the end.
        Kind.MISSING_MIDDLE -> {
            val drafted = geometric(random.nextInt(1, 5), random.nextInt(2, 4), known = 5)
            // The blank is kept in 1..3 so it always has a term on each side.
            val at = random.nextInt(1, 4)
            val terms = drafted.terms
            Draft(
                terms, at,
                listOf((terms[at - 1] + terms[at + 1]) / 2, terms[at - 1] * 2 + 1),
            )
        }
    }
}
