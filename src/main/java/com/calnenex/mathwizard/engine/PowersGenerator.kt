/*
 * Builds whole-number power and root questions for the powers school. Both entry points coerce the
 * difficulty into range, choose a Kind, build a Draft holding the prompt, the answer and likely
 * wrong answers, then wrap it in a Problem through buildIntChoices. The normal path draws from
 * every kind unlocked at the difficulty and favours the most recently unlocked ones. The boss path
 * draws evenly from a small fixed list of two-term kinds.
 */
package com.calnenex.mathwizard.engine

import kotlin.random.Random

/**
 * Powers and roots.
 *
 * Difficulty bands:
 *  - 0–19: squares
 *  - 20–44: also square roots of perfect squares and small cubes
 *  - 45–69: also powers of 2, 3 and 5, powers of ten
 *  - 70–100: also a² ± b², √(a² × b²), ∛(a³), aⁿ ÷ aᵐ
 *
 * Answers are always whole numbers.
 */
object PowersGenerator : ProblemGenerator {

    override val school = School.POWERS

    // superscript digits and radical glyphs
    const val SQRT = "√" // U+221A
    const val CBRT = "∛" // U+221B
    /**
     * Indexed by digit value: superscript(18) takes '1' - '0' = 1 and '8' - '0' = 8 and returns
     * "¹⁸".
     */
    private const val SUPERSCRIPTS = "⁰¹²³⁴⁵⁶⁷⁸⁹"

    /** Superscript form of a small non-negative integer, e.g. 18 → "¹⁸". */
    fun superscript(n: Int): String = n.toString().map { SUPERSCRIPTS[it - '0'] }.joinToString("")

    /**
     * Declaration order matters, because pickFavouringNewest weights by list position. At d = 20
     * the pool is SQUARE, SQUARE_ROOT and CUBE with weights 1, 2 and 3, so CUBE comes up 3 times
     * in 6.
     */
    private enum class Kind(val unlockAt: Int) {
        SQUARE(0), SQUARE_ROOT(20), CUBE(20),
        SMALL_BASE_POWER(45), POWER_OF_TEN(45),
        SUM_OF_SQUARES(70), DIFFERENCE_OF_SQUARES(70),
        ROOT_OF_PRODUCT(70), CUBE_ROOT(70), POWER_QUOTIENT(70)
    }

    override fun generate(difficulty: Int, random: Random): Problem {
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        val pool = Kind.values().filter { d >= it.unlockAt }
        return problem(d, draft(pool.pickFavouringNewest(random), d, random), random)
    }

    override fun generateBoss(difficulty: Int, random: Random): Problem {
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // Below 45 a boss problem is only ever a sum or difference of squares. The pool ignores
        // unlockAt, so these kinds appear here before they unlock in normal practice.
        val pool = if (d < 45) listOf(Kind.SUM_OF_SQUARES, Kind.DIFFERENCE_OF_SQUARES)
        else listOf(
            Kind.SUM_OF_SQUARES, Kind.DIFFERENCE_OF_SQUARES,
            Kind.ROOT_OF_PRODUCT, Kind.POWER_QUOTIENT
        )
        return problem(d, draft(pool.random(random), d, random), random)
    }

    /**
     * The answer ± 1 is always added as a candidate. buildIntChoices drops the answer itself,
     * negatives and duplicates, keeps three distractors and tops up by ±delta if fewer remain.
     */
    private fun problem(d: Int, draft: Draft, random: Random): Problem = Problem(
        school = school,
        difficulty = d,
        prompt = draft.prompt,
        answer = draft.answer.toString(),
        choices = buildIntChoices(draft.answer, draft.candidates + listOf(draft.answer + 1, draft.answer - 1), random)
    )

    /** Base size grows with difficulty. */
    private fun squareBase(d: Int, r: Random) =
        r.nextInt(2, if (d < 20) 11 else if (d < 45) 13 else if (d < 70) 18 else 21)

    private data class Draft(val prompt: String, val answer: Int, val candidates: List<Int>)

    private fun draft(kind: Kind, d: Int, r: Random): Draft = when (kind) {
        Kind.SQUARE -> {
            val b = squareBase(d, r); val a = b * b
            Draft("$b${superscript(2)}", a, listOf(2 * b, a + b, (b + 1) * (b + 1)))
        }
        Kind.SQUARE_ROOT -> {
            val b = squareBase(d, r); val a = b * b
            Draft("$SQRT$a", b, listOf(a / 2, b + 1, b - 1, 2 * b))
        }
        Kind.CUBE -> {
            // The cube base is 2 to 4 below difficulty 45 and 2 to 5 from 45, so the answer is at
            // most 125.
            val b = r.nextInt(2, if (d >= 45) 6 else 5); val a = b * b * b
            Draft("$b${superscript(3)}", a, listOf(3 * b, b * b, a + b))
        }
        Kind.SMALL_BASE_POWER -> {
            // Base 2 appears twice, so it is drawn half the time. The exponent limits keep answers
            // at or below 1024, 729 and 625.
            val (base, maxExp) = listOf(2 to 10, 2 to 10, 3 to 6, 5 to 4).random(r)
            val exp = r.nextInt(2, maxExp + 1)
            val ans = (1..exp).fold(1) { acc, _ -> acc * base }
            Draft("$base${superscript(exp)}", ans, listOf(exp * base, (ans / base) * (base + 1), base * ans))
        }
        Kind.POWER_OF_TEN -> {
            val exp = r.nextInt(2, 5)
            val ans = (1..exp).fold(1) { acc, _ -> acc * 10 }
            Draft("10${superscript(exp)}", ans, listOf(exp * 10, ans * 10, ans / 10))
        }
        Kind.SUM_OF_SQUARES -> {
            val a = r.nextInt(2, if (d < 70) 7 else 11)
            val b = r.nextInt(2, if (d >= 70) 11 else 7)
            val ans = a * a + b * b
            Draft("$a${superscript(2)} + $b${superscript(2)}", ans, listOf((a + b) * (a + b), 2 * a + 2 * b, a * a + b))
        }
        Kind.DIFFERENCE_OF_SQUARES -> {
            val a = r.nextInt(3, if (d < 70) 9 else 13)
            // b is drawn from 2 up to a − 1, so the answer is always positive, e.g. 5² − 3² = 16.
            val b = r.nextInt(2, a)
            val ans = a * a - b * b
            Draft("$a${superscript(2)} − $b${superscript(2)}", ans, listOf((a - b) * (a - b), 2 * a - 2 * b, a * a - b))
        }
        Kind.ROOT_OF_PRODUCT -> {
            val a = r.nextInt(2, 8); val b = r.nextInt(2, 8)
            // √(a² × b²) = a·b
            val ans = a * b
            // The prompt shows the squares, not the bases: with a = 3 and b = 4 it reads √(9 × 16)
            // and the answer is 12.
            Draft("$SQRT(${a * a} × ${b * b})", ans, listOf(a + b, a * a * b, ans + 1))
        }
        Kind.CUBE_ROOT -> {
            val b = r.nextInt(2, 7); val inner = b * b * b
            // The base runs from 2 to 6, so the radicand is at most 216.
            Draft("$CBRT$inner", b, listOf(b * b, inner / 3, b + 1))
        }
        Kind.POWER_QUOTIENT -> {
            val base = r.nextInt(2, 4)
            val lo = r.nextInt(2, 6)
            // hi is 1 to 3 above lo, so the answer exponent is 1 to 3. With base 2 or 3 the answer
            // is at most 27, e.g. 3⁵ ÷ 3² = 27.
            val hi = r.nextInt(1, 4) + lo
            val ansExp = hi - lo
            val ans = (1..ansExp).fold(1) { acc, _ -> acc * base }
            Draft(
                "$base${superscript(hi)} ÷ $base${superscript(lo)}", ans,
                listOf(ansExp, ansExp * base, (1..(hi / lo).coerceAtLeast(1)).fold(1) { acc, _ -> acc * base } + 1)
            )
        }
    }
}
