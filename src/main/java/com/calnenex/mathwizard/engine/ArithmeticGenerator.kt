package com.calnenex.mathwizard.engine

import kotlin.random.Random

/**
 * Arithmetic problems whose operations unlock by difficulty:
 *  - addition at 0, subtraction at 15, multiplication at 35, division at 55, two-step at 75.
 *
 * Key rules:
 *  1. Operand ranges scale with difficulty; all add/sub operands use the same budget.
 *  2. Every unlocked op stays in the pool, so earlier ops keep appearing at higher difficulty.
 *  3. The op is picked favouring the newest unlocked one, so the progression feels like it's
 *     advancing even when all prior ops are still in the pool.
 *  4. Distractors use only common-slip patterns, never random numbers.
 */
object ArithmeticGenerator : ProblemGenerator {

    override val school = School.ARITHMETIC

    /** The five operation families, with the difficulty at which each unlocks. */
    internal enum class Op(val unlockAt: Int) {
        /**
         * The boss tiers in generateBoss switch at 35 and 75, matching MUL and TWO_STEP here, so
         * moving an unlock leaves those tiers unchanged.
         */
        ADD(0), SUB(15), MUL(35), DIV(55), TWO_STEP(75)
    }

    /** Ops whose difficulty unlock is ≤ [difficulty]. */
    internal fun unlockedOps(difficulty: Int): List<Op> = Op.entries.filter { difficulty >= it.unlockAt }

    // --- Symbols ---
    const val PLUS = "+"
    const val MINUS = "\u2212"   // −
    const val TIMES = "\u00d7"   // ×
    const val DIVIDE = "\u00f7"  // ÷

    // --- Entry point ---

    override fun generate(difficulty: Int, random: Random): Problem {
        // Clamping keeps every budget below inside its documented range. At 100, addMax is 490 and
        // factorMax is 22.
        val diff = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        val op = unlockedOps(diff).pickFavouringNewest(random)
        val draft = when (op) {
            Op.ADD -> addition(diff, random)
            Op.SUB -> subtraction(diff, random)
            Op.MUL -> multiplication(diff, random)
            Op.DIV -> division(diff, random)
            Op.TWO_STEP -> twoStep(diff, random)
        }
        return Problem(
            school = school,
            difficulty = diff,
            prompt = draft.prompt,
            answer = draft.answer.toString(),
            choices = buildIntChoices(draft.answer, draft.candidates, random),
        )
    }

    /**
     * Boss problems:
     *  - < 35 → three-term add/sub chain.
     *  - 35–74 → product ± small addend.
     *  - ≥ 75 → two products, or a two-step problem.
     */
    override fun generateBoss(difficulty: Int, random: Random): Problem {
        val diff = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        val draft = when {
            diff < 35 -> threeTerms(diff, random)
            diff < 75 -> productPlusMinus(diff, random)
            random.nextBoolean() -> twoProducts(diff, random)
            else -> twoStep(diff, random)
        }
        return Problem(
            school = school,
            difficulty = diff,
            prompt = draft.prompt,
            answer = draft.answer.toString(),
            choices = buildIntChoices(draft.answer, draft.candidates + commonSlips(draft.answer), random),
        )
    }

    // --- Range budgets ---

    /**
     * Maximum operand value for add/sub terms (diff 0–100):
     *  - diff 0–29:   5 .. 19
     *  - diff 30–69:  20 .. 98
     *  - diff 70–100: 100 .. 490
     */
    internal fun addMax(d: Int): Int = when {
        // For example, d = 0 gives 5, d = 29 gives 19, d = 30 gives 20, d = 69 gives 98 and d = 70
        // gives 100.
        d < 30 -> (d / 2) + 5                        // 5 → 19
        d < 70 -> 20 + (d - 30) * 2                  // 20 → 98
        else   -> 100 + (d - 70) * 13                // 100 → 490
    }

    /**
     * Maximum factor for ×/÷ problems:
     *  - diff < 80: 5, rising by one every 6 difficulty points past 35, capped at 12.
     *  - diff 80+: 12, rising by one every 2 difficulty points past 80.
     */
    internal fun factorMax(d: Int): Int = when {
        // The clamp at 0 is needed because Kotlin division truncates toward zero: at d = 0,
        // (−35)/6 is −5, which would make the max 0. Without it, d = 77 gives 5 + 42/6 = 12.
        d < 80 -> (5 + ((d - 35).coerceAtLeast(0)) / 6).coerceAtMost(12)
        else   -> 12 + (d - 80) / 2
    }

    /**
     * Sample a single operand in [max/4 .. max] (at least 1) — large enough to feel real,
     * small enough to stay within budget.
     */
    private fun operand(max: Int, random: Random): Int =
        random.nextInt((max / 4).coerceAtLeast(1), max + 1)

    // --- Common-slip distractors ---

    /** Slip candidates: off by one or two, and off by ten for answers of 10 or more. */
    private fun commonSlips(answer: Int): List<Int> = listOf(
        answer + 1, answer - 1, answer + 2, answer - 2,
    ) + if (answer >= 10) listOf(answer + 10, answer - 10) else emptyList()

    // --- Addition / subtraction ---

    private fun addition(d: Int, random: Random): Draft {
        val a = operand(addMax(d), random)
        val b = operand(addMax(d), random)
        val answer = a + b
        return Draft(prompt = "$a $PLUS $b", answer = answer, candidates = commonSlips(answer))
    }

    private fun subtraction(d: Int, random: Random): Draft {
        val a = operand(addMax(d), random)
        val b = operand(addMax(d), random)
        // Ordering the terms keeps the answer at zero or above. Equal draws give 0.
        val big = maxOf(a, b); val small = minOf(a, b)
        val answer = big - small
        return Draft(prompt = "$big $MINUS $small", answer = answer,
            candidates = commonSlips(answer) + (big + small))
    }

    // --- Multiplication and division ---

    /** Two factors from 2 up to [factorMax]; from diff 80 one of them is capped at 9. */
    private fun factors(d: Int, random: Random): Pair<Int, Int> {
        val f1 = random.nextInt(2, factorMax(d) + 1)
        // Below 80, factorMax never exceeds 12, so the cap only bites from 80 up. Both bounds are
        // at least 5, which keeps nextInt(2, …) valid.
        val f2 = random.nextInt(2, minOf(factorMax(d), if (d >= 80) 9 else 12) + 1)
        // The random swap stops the capped factor from always being second. In division it decides
        // whether the capped value is the divisor or the answer.
        return if (random.nextBoolean()) f1 to f2 else f2 to f1
    }

    private fun multiplication(d: Int, random: Random): Draft {
        val (a, b) = factors(d, random)
        val answer = a * b
        val candidates = listOf(
            (b + 1) * a,        // off by one factor
            (b - 1) * a,
            (a + 1) * b,
            (a - 1) * b,
            a + b,              // add pattern (common wrong-op)
        ) + commonSlips(answer)
        return Draft(prompt = "$a $TIMES $b", answer = answer, candidates = candidates)
    }

    private fun division(d: Int, random: Random): Draft {
        val (f1, f2) = factors(d, random)
        // The dividend is built as a product, so the division is always exact.
        val dividend = f1 * f2; val divisor = f1; val answer = f2
        // Common slips: off-by-one/two, or answering with the divisor.
        val candidates = commonSlips(answer) + divisor
        return Draft(prompt = "$dividend $DIVIDE $divisor", answer = answer, candidates = candidates)
    }

    // --- Two-step ---

    /**
     * Three two-step shapes:
     *  0. Product-plus-addend:    c + b × e
     *  1. Product-minus-small:    a × b − sub  (sub smaller than the product)
     *  2. Add-then-multiply:      (a + b) × e
     */
    private fun twoStep(d: Int, random: Random): Draft {
        // The factor range is clamped to 2..4 at low difficulty and 2..12 at most. At d = 90,
        // factorMax is 17, so the upper bound is 12.
        val factorUpper = (factorMax(d) - 2).coerceAtLeast(4).coerceAtMost(12)
        val a = random.nextInt(2, factorUpper + 1)   // ≤ 12
        val b = random.nextInt(2, factorUpper + 1)
        val e = random.nextInt(2, factorUpper + 1)
        // At d = 0 the upper bound is 5/5 + 2 = 3, so c is always 2. At d = 100, c is 2..99.
        val c = random.nextInt(2, addMax(d) / 5 + 2) // small addend, scales with budget

        return when (random.nextInt(3)) {
            0 -> {
                // c + b × e
                val sum = c + b
                val prompt = "$c $PLUS $b $TIMES $e"
                val answer = b * e + c
                val candidates = listOf(
                    sum * e,
                    sum + e,
                    c * b + e,
                )
                Draft(prompt, answer, candidates + commonSlips(answer))
            }
            1 -> {
                // (a × b) − sub  where sub < a × b
                val product = a * b
                // The product is at least 4, so sub is 1..product−1 and the answer stays at 1 or
                // more.
                val sub = random.nextInt(1, product)
                val prompt = "$a $TIMES $b $MINUS $sub"
                val answer = product - sub
                val candidates = listOf(
                    a * (b - sub),
                    product + sub,
                    answer + 10,
                )
                Draft(prompt, answer, candidates + commonSlips(answer))
            }
            else -> {
                // (a + b) × e
                val sum = a + b
                val prompt = "($a $PLUS $b) $TIMES $e"
                val answer = sum * e
                val candidates = listOf(
                    b * e + a,
                    a * b + e,
                    sum * (e + 1),
                )
                Draft(prompt, answer, candidates + commonSlips(answer))
            }
        }
    }

    // --- Boss problem generators ---

    /** Three-term chain: `a + b − c` when that stays positive, otherwise `a + b + c`. */
    private fun threeTerms(d: Int, random: Random): Draft {
        // Boss operands get 3 more budget than normal add/sub terms.
        val budget = addMax(d) + 3
        val a = operand(budget, random)
        val b = operand(budget, random)
        val c = operand(budget, random)
        return if (random.nextBoolean()) {
            val sum = a + b
            // This keeps the subtraction form positive. Otherwise it falls back to adding all
            // three.
            if (sum > c) {
                Draft(prompt = "$a $PLUS $b $MINUS $c", answer = sum - c,
                    candidates = listOf(sum + c, a - b + c))
            } else {
                Draft(prompt = "$a $PLUS $b $PLUS $c", answer = sum + c,
                    candidates = listOf(sum, b + c, a + c))
            }
        } else {
            Draft(prompt = "$a $PLUS $b $PLUS $c", answer = a + b + c,
                candidates = listOf(a + b, b + c, a + c))
        }
    }

    /** `a × b ± c`. */
    private fun productPlusMinus(d: Int, random: Random): Draft {
        val (f1, f2) = factors(d.coerceAtLeast(35), random)
        // At d = 35, addMax is 30, so the addend is 2..17.
        val randomAdd = random.nextInt(2, addMax(d) / 2 + 3)
        val product = f1 * f2
        // The minus form is used only when it stays positive. Otherwise the plus form is used.
        return if (random.nextBoolean() && product > randomAdd) {
            Draft(
                prompt = "$f1 $TIMES $f2 $MINUS $randomAdd",
                answer = product - randomAdd,
                candidates = listOf((f2 - randomAdd) * f1, product + randomAdd, f1 + f2 - randomAdd),
            )
        } else {
            Draft(
                prompt = "$f1 $TIMES $f2 $PLUS $randomAdd",
                answer = product + randomAdd,
                candidates = listOf((f2 + randomAdd) * f1, f1 + f2 + randomAdd, product - randomAdd),
            )
        }
    }

    /** Sum of two independent products. */
    private fun twoProducts(d: Int, random: Random): Draft {
        val (f1, f2) = factors(d, random)
        // The second product draws from a difficulty 20 lower. At d = 75, that is factorMax(55) =
        // 8.
        val (g1, g2) = factors(d - 20, random)
        val p1 = f1 * f2
        return Draft(
            prompt = "$f1 $TIMES $f2 $PLUS $g1 $TIMES $g2",
            answer = p1 + g1 * g2,
            candidates = listOf((p1 + g1) * g2, f1 * (f2 + g1) * g2, (p1 + g1 + g2)),
        )
    }

    private data class Draft(val prompt: String, val answer: Int, val candidates: List<Int>)
}
