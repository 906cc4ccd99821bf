/*
 * Builds fraction and percentage practice problems. The clamped difficulty decides which kinds of
 * question can be drawn. generate keeps the Kind entries whose threshold has been reached, picks
 * one, and hands off to a builder that returns a Draft: the prompt text, the exact answer, and
 * wrong answers modelled on typical mistakes. generateBoss instead chooses between a
 * three-fraction sum and a bracketed sum times a whole number. Both pass the Draft to problem,
 * which adds near-miss slips and calls buildChoices to make the multiple-choice Problem.
 */
package com.calnenex.mathwizard.engine

import kotlin.random.Random

/**
 * Fractions and percentages, unlocked by difficulty: part-of first; then
 * same-denominator add/subtract and easy percents; then unlike-denominator
 * add/subtract, fraction × whole number and percent-of; fraction × fraction,
 * fraction ÷ fraction and harder percents last of all. Answers are exact fractions.
 */
object FractionsGenerator : ProblemGenerator {
    override val school = School.FRACTIONS

    /**
     * A kind can be drawn once the clamped difficulty reaches unlockAt, and kinds with the same
     * threshold unlock together, so difficulty 30 allows PART_OF, SAME_DEN and EASY_PERCENT.
     */
    private enum class Kind(val unlockAt: Int) {
        PART_OF(0),
        SAME_DEN(20),
        EASY_PERCENT(20),
        UNLIKE_DEN(45),
        TIMES_WHOLE(45),
        PERCENT(45),
        TIMES_FRACTION(70),
        DIVIDE_FRACTION(70),
        HARD_PERCENT(70),
    }

    /**
     * All values are at least 2, so the numerator range nextInt(1, den) in properFraction is never
     * empty and every drawn fraction is proper.
     */
    private val denominators = listOf(2, 3, 4, 5, 6, 8, 10, 12)

    override fun generate(difficulty: Int, random: Random): Problem {
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // The filter keeps declaration order, so the newest unlocked kinds come last. PART_OF
        // unlocks at 0, so the list is not empty whenever the clamped difficulty is 0 or more.
        val kind = Kind.entries.filter { d >= it.unlockAt }.pickFavouringNewest(random)
        val draft = when (kind) {
            Kind.PART_OF -> partOf(d, random)
            Kind.SAME_DEN -> sameDenominator(d, random)
            Kind.EASY_PERCENT -> percent(listOf(10, 20, 25, 50), random)
            Kind.UNLIKE_DEN -> unlikeDenominators(random)
            Kind.TIMES_WHOLE -> timesWhole(random)
            Kind.PERCENT -> percent(listOf(5, 15, 30, 40, 75), random)
            Kind.TIMES_FRACTION -> timesFraction(random)
            Kind.DIVIDE_FRACTION -> divideFraction(random)
            Kind.HARD_PERCENT -> percent(listOf(12, 35, 45, 65, 85), random)
        }
        return problem(d, draft, random)
    }

    // Boss: a sum of three fractions, or from difficulty 45 up, sometimes a
    // sum of two fractions multiplied by a whole number.
    override fun generateBoss(difficulty: Int, random: Random): Problem {
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // Below 45 this always gives three fractions. From 45 up, each option is taken on about
        // half of the calls.
        val draft =
            if (d >= 45 && !random.nextBoolean()) sumTimesWhole(random)
            else threeFractions(d, random)
        return problem(d, draft, random)
    }

    /**
     * The answer's own text is the correct choice. Candidates plus slips go to buildChoices, which
     * drops negative values through isValid. Nearby values step away from the answer in whole
     * units of its denominator.
     */
    private fun problem(d: Int, draft: Draft, rng: Random): Problem = Problem(
        school, d, draft.prompt, draft.answer.toString(),
        buildChoices(
            draft.answer,
            draft.candidates + slips(draft.answer),
            rng,
            isValid = { !it.isNegative },
            nearby = { step ->
                listOf(draft.answer + Fraction.of(step, draft.answer.den),
                    draft.answer - Fraction.of(step, draft.answer.den))
            },
        ),
    )

    // Near misses: one unit of the answer's denominator up or down, or
    // numerator and denominator both bumped by one.
    private fun slips(answer: Fraction): List<Fraction> = listOf(
        answer + Fraction.of(1, answer.den),
        answer - Fraction.of(1, answer.den),
        Fraction.of(answer.num + 1, answer.den + 1),
    )

    private data class Draft(val prompt: String, val answer: Fraction, val candidates: List<Fraction>)

    private fun f(num: Int, den: Int) = Fraction.of(num, den)

    private fun fmt(num: Int, den: Int) = "$num/$den"

    /**
     * Below difficulty 10 this draws a unit fraction with a denominator of 2 to 4. Otherwise the
     * denominator is 2 to 6 and the numerator can be anything smaller.
     */
    private fun partOf(d: Int, rng: Random): Draft {
        val den = rng.nextInt(2, if (d < 10) 5 else 7)
        val num = if (d < 10) 1 else rng.nextInt(1, den)
        // Because whole is a multiple of den, the answer is a whole number. For example, 2/3 × 12
        // = 24/3 = 8, and the candidates are 12 − 8 = 4, 12/3 = 4 and 12 × 3 = 36.
        val whole = rng.nextInt(2, 11) * den
        val ans = f(num * whole, den)
        return Draft(
            "${fmt(num, den)} × $whole",
            ans,
            listOf(f(whole, 1) - ans, f(whole / den, 1), f(whole * den, 1)),
        )
    }

    private fun sameDenominator(d: Int, rng: Random): Draft {
        // Numerators stay below den, but their sum may pass den, which gives an improper answer.
        val den = rng.nextInt(3, if (d < 35) 10 else 13)
        val a = rng.nextInt(1, den)
        val b = rng.nextInt(1, den)
        // Equal numerators always add, so a subtraction never gives zero. The distractors are "add
        // the denominators too" and "multiply the numerators".
        return if (rng.nextBoolean() || a == b) {
            val num = a + b
            Draft("${fmt(a, den)} + ${fmt(b, den)}", f(num, den),
                listOf(f(num, den * 2), f(a * b, den)))
        } else {
            val (big, small) = a.coerceAtLeast(b) to a.coerceAtMost(b)
            val num = big - small
            Draft("${fmt(big, den)} − ${fmt(small, den)}", f(num, den),
                listOf(f(big + small, den), f(num, den * 2)))
        }
    }

    private fun properFraction(rng: Random): Pair<Int, Int> {
        val den = denominators.random(rng)
        return rng.nextInt(1, den) to den
    }

    private fun unlikeDenominators(rng: Random): Draft {
        var (na, da) = properFraction(rng)
        var (nb, db) = properFraction(rng)
        // Redraws the second fraction until its denominator differs from the first.
        while (db == da) {
            val next = properFraction(rng)
            nb = next.first
            db = next.second
        }
        val a = f(na, da)
        val b = f(nb, db)
        // For example, 1/2 + 1/3 gives this candidate 2/5 instead of the answer 5/6.
        val sum = f(na + nb, da + db) // the classic across-the-bar slip, as a candidate
        return if (rng.nextBoolean() || a == b) {
            Draft("${fmt(na, da)} + ${fmt(nb, db)}", a + b, listOf(sum, a * b))
        } else {
            // keep results non-negative: subtract the smaller from the larger
            if (a < b) {
                // Swaps both numerator and denominator, so that na/da is the larger fraction
                // before subtracting.
                val ta = na
                na = nb
                nb = ta
                val da2 = da
                da = db
                db = da2
            }
            val diff = f(na, da) - f(nb, db)
            // Subtracts across the bar. For example, 3/4 − 1/3 gives (3−1)/(4−3) = 2/1.
            val numOnly = if (da == db) null else f(na - nb, da - db) // subtracted across the bar
            Draft(
                "${fmt(na, da)} − ${fmt(nb, db)}", diff,
                listOf(numOnly ?: sum, f(na, da) + f(nb, db)),
            )
        }
    }

    private fun timesWhole(rng: Random): Draft {
        val (n, den) = properFraction(rng)
        // Whole is a multiple of den, so the answer is whole. For example, 3/4 × 8 = 6, with
        // distractors 8/12, 24 and 2.
        val whole = rng.nextInt(2, 9) * den
        val ans = f(n * whole, den)
        return Draft(
            "${fmt(n, den)} × $whole",
            ans,
            listOf(f(whole, den * n), f(n * whole, 1), f(whole / den, 1)),
        )
    }

    private fun percent(percents: List<Int>, rng: Random): Draft {
        val p = percents.random(rng)
        // k is the smallest multiplier that makes p% of base whole. For p = 15, gcd(15, 100) = 5,
        // so k = 20 and base is 20 to 220. Then 15% × 40 = 600/100 = 6.
        val k = 100 / Fraction.gcd(p, 100)
        val base = k * rng.nextInt(1, 200 / k + 2).coerceAtLeast(1)
        val ans = f(p * base, 100)
        // The distractors are the part left over (base minus answer), the bare percentage, and the
        // answer scaled up or down by ten.
        return Draft(
            "$p% × $base", ans,
            listOf(f(base - p * base / 100, 1), f(p, 1), ans * f(10, 1), ans * f(1, 10)),
        )
    }

    private fun timesFraction(rng: Random): Draft {
        val (n1, d1) = properFraction(rng)
        val (n2, d2) = properFraction(rng)
        // Multiplies numerators and denominators. For example, 1/2 × 2/3 = 2/6.
        return Draft(
            "${fmt(n1, d1)} × ${fmt(n2, d2)}",
            f(n1 * n2, d1 * d2),
            listOf(
                f(n1 * d2, d1 * n2), // cross-multiplied as if dividing
                f(n1 + n2, d1 + d2), // added across the bar
                f(n1 * n2, d1 + d2),
            ),
        )
    }

    private fun divideFraction(rng: Random): Draft {
        val (n1, d1) = properFraction(rng)
        val (n2, d2) = properFraction(rng)
        // Invert and multiply: 1/2 ÷ 3/4 = (1×4)/(2×3) = 4/6. n2 is at least 1, so den is never
        // zero.
        val num = n1 * d2
        val den = d1 * n2
        // The distractors are the product instead of the quotient, the answer flipped, and the
        // first fraction left unchanged.
        return Draft(
            "${fmt(n1, d1)} ÷ ${fmt(n2, d2)}",
            f(num, den),
            listOf(f(n2 * n1, d2 * d1), f(den, num), f(n1, d1)),
        )
    }

    /**
     * Sum of three fractions. Below difficulty 45 they share one denominator;
     * above it, each may use the base denominator divided by 2 or 3.
     */
    private fun threeFractions(d: Int, rng: Random): Draft {
        // The lower range uses one shared denominator from 3 to 9. From 45 up, the base is one of
        // 6, 8, 10 or 12, so that halves and thirds can occur.
        val den = if (d < 45) rng.nextInt(3, 10) else listOf(6, 8, 10, 12).random(rng)
        val terms = if (d < 45) List(3) { f(rng.nextInt(1, den), den) }
        // higher difficulty: each term's denominator is den divided by 1, 2 or 3 (when it divides evenly)
        else List(3) {
            // A divisor that does not fit falls back to 1; for example, 8 with 3 uses 8. Every
            // den/g is at least 2, so the numerator range is never empty.
            val g = listOf(1, 2, 3).random(rng).let { if (den % it == 0) it else 1 }
            f(rng.nextInt(1, den / g), den / g)
        }
        val ans = terms[0] + terms[1] + terms[2]
        // The distractors are the third term dropped, the third term counted twice, and numerators
        // and denominators summed separately.
        return Draft(
            terms.joinToString(" + ") { fmt(it.num, it.den) },
            ans,
            listOf(terms[0] + terms[1], ans + terms[2], f(terms.sumOf { it.num }, terms.sumOf { it.den })),
        )
    }

    /** (a/b + c/d) × whole — the boss's order-of-operations problem (boss mode only). */
    private fun sumTimesWhole(rng: Random): Draft {
        val (na, da) = properFraction(rng)
        val (nb, db) = properFraction(rng)
        if (da == db) {
            val b = nb.coerceAtLeast(1) // never a trivial 0
            val sum = f(na, da) + f(b, db)
            // Whole is a multiple of the shared denominator, so the product is a whole number.
            val whole = da * rng.nextInt(1, 4)
            return Draft(
                "(${fmt(na, da)} + ${fmt(b, db)}) × $whole",
                sum * f(whole, 1),
                listOf(f(na, da) + f(b * whole, db), sum, f(na + b, da + db) * f(whole, 1)),
            )
        }
        val sum = f(na, da) + f(nb, db)
        // Whole is a multiple of the least common multiple, so the answer is whole. For example,
        // (1/2 + 1/3) × 12 = 5/6 × 12 = 10.
        val whole = Fraction.lcm(da, db) * rng.nextInt(1, 4)
        return Draft(
            "(${fmt(na, da)} + ${fmt(nb, db)}) × $whole",
            sum * f(whole, 1),
            listOf(
                f(na, da) + f(nb * whole, db), // whole × the second fraction only
                sum, // forgot the ×whole
                f(na + nb, da + db) * f(whole, 1), // added across the bar
            ),
        )
    }
}
