package com.calnenex.mathwizard.engine

import kotlin.math.max
import kotlin.random.Random

object AlgebraGenerator : ProblemGenerator {
    override val school = School.ALGEBRA

    // A draft holds the prompt, the answer x and `candidates` to offer as wrong choices.
    private data class Draft(val prompt: String, val x: Int, val candidates: List<Int>)

    // How an equation is built. `unlockAt` is the difficulty at which it first appears.
    private enum class Form(val unlockAt: Int) {
        PLUS_CONST(0),         // x + a = b
        MINUS_CONST(0),        // x − a = b
        TIMES(30),             // a·x = b
        DIVIDED(30),           // x ÷ a = b
        TWO_STEP_PLUS(30),     // a·x + c = b
        TWO_STEP_MINUS(60),    // a·x − c = b
        BRACKET_PLUS(60),      // a(x + c) = b
        BRACKET_MINUS(60),     // a(x − c) = b
        BOTH_SIDES(85),        // a·x + c = e·x + d
        DIVIDED_PLUS(85),      // x ÷ a + c = b
    }

    override fun generate(difficulty: Int, random: Random): Problem {
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // Both constant forms unlock at 0 and d is never negative after coercion, so this list is
        // never empty.
        val available = Form.entries.filter { d >= it.unlockAt }
        // Favour the newest unlocked forms.
        val form = available.pickFavouringNewest(random)
        return problem(d, draft(form, d, random), random)
    }

    override fun generateBoss(difficulty: Int, random: Random): Problem {
        val d = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // A boss uses two-step forms at minimum, and harder forms at higher difficulty.
        val forms = when {
            d < 25 -> listOf(Form.TWO_STEP_PLUS, Form.TWO_STEP_MINUS)
            d < 50 -> listOf(Form.TWO_STEP_MINUS, Form.BRACKET_PLUS, Form.BRACKET_MINUS)
            else -> listOf(Form.BOTH_SIDES, Form.DIVIDED_PLUS, Form.BRACKET_MINUS)
        }
        // The numbers are sized as if the difficulty were at least 40, while the problem still
        // reports d.
        return problem(d, draft(forms.random(random), max(d, 40), random), random)
    }

    private fun problem(d: Int, draft: Draft, random: Random): Problem {
        // x ± 1 and x + 2 add near misses to the form's own candidates.
        return Problem(
            school = school,
            difficulty = d,
            prompt = draft.prompt,
            answer = draft.x.toString(),
            choices = buildIntChoices(
                answer = draft.x,
                candidates = draft.candidates + listOf(draft.x + 1, draft.x - 1, draft.x + 2),
                random = random,
            ) { it > 0 },
        )
    }

    // --- sizing bounds, all tied to difficulty -------------------------------

    /** Ceiling for x. */
    private fun xMax(d: Int) = 10 + d / 5                                  // 10..30

    /** Coefficients get a wider range once difficulty reaches 60. */
    private fun coefficient(d: Int, random: Random): Int =
        random.nextInt(2, if (d < 60) 7 else 10)                            // 2..6, then 2..9

    // --- the drafts ----------------------------------------------------------

    private fun draft(form: Form, d: Int, random: Random): Draft {
        // x lies in 1..xMax(d). At d = 50 that is 1..20.
        val x = random.nextInt(1, xMax(d) + 1)
        val a = coefficient(d, random)
        // c lies in 1..d/5 + 9. At d = 50 that is 1..19.
        val c = random.nextInt(1, d / 5 + 10)

        return when (form) {
            Form.PLUS_CONST -> {                       // x + c = b
                val b = x + c
                Draft("x + $c = $b", x, listOf(b + c, c))   // adding c instead of subtracting ; c itself
            }

            Form.MINUS_CONST -> {                      // x − c = b
                // Here x is the right-hand side and the answer is b + c, so answer − c always
                // equals b. With c = 4 and b = 7, the answer is 11.
                val b = x
                Draft("x − $c = $b", b + c, listOf(b, b - c))
            }

            Form.TIMES -> {                            // a·x = b
                val b = a * x
                Draft("${a}x = $b", x, listOf(b - a, b + a, b / 2))
            }

            Form.DIVIDED -> {                          // x ÷ a = b
                // Making the answer the quotient times a keeps x ÷ a a whole number.
                val qb = x
                val answer = qb * a
                Draft("x ÷ $a = $qb", answer, listOf(qb, qb + a, answer + a))
            }

            Form.TWO_STEP_PLUS -> {                    // a·x + c = b
                val b = a * x + c
                Draft("${a}x + $c = $b", x, listOf(b - c, (b + c) / a, b / a))
            }

            Form.TWO_STEP_MINUS -> {                   // a·x − c = b
                val b = a * x - c
                // A non-positive right side falls back to the plus form with fresh x, a and c.
                // That form's b is always positive, so this recurses at most once.
                if (b <= 0) return draft(Form.TWO_STEP_PLUS, d, random)
                Draft("${a}x − $c = $b", x, listOf(b + c, (b - c) / a, b / a))
            }

            Form.BRACKET_PLUS -> {                     // a(x + c) = b
                val b = a * (x + c)
                // Slips: adding c instead of subtracting it, or subtracting c before dividing by a.
                Draft("${a}(x + $c) = $b", x, listOf(b / a + c, b - c, (b - c) / a))
            }

            Form.BRACKET_MINUS -> {                    // a(x − c) = b
                // b is built from x before c is added, so b is divisible by a and the answer is x
                // + c.
                val answer = x + c
                val b = (answer - c) * a
                Draft("${a}(x − $c) = $b", answer, listOf(b / a, b + c, (b + c) / a - 1))
            }

            Form.BOTH_SIDES -> {                       // a·x + c = e·x + d
                val e = random.nextInt(1, a)           // keep a − e positive
                val dTerm = random.nextInt(1, 15)
                // At the answer, both sides equal a·x + dTerm. With a = 5, e = 2, x = 3 and dTerm
                // = 4 the prompt is 5x + 4 = 2x + 13, and both sides are 19.
                val b = (a - e) * x + dTerm
                // Isolating correctly always yields x. The distractors are the wrong
                // ways to do it: leaving an x on one side, or flipping a sign.
                val prompt = "${if (a == 1) "x" else "${a}x"} + $dTerm = ${if (e == 1) "x" else "${e}x"} + $b"
                Draft(prompt, x, listOf((b - dTerm) / (a + e), b - dTerm, (b + dTerm) / (a - e)))
            }

            Form.DIVIDED_PLUS -> {                     // x ÷ a + c = b
                // Here x is the quotient, so the answer x·a divides evenly by a.
                val b = x + c
                Draft("x ÷ $a + $c = $b", x * a, listOf(b - c, a * b, a * (b + c)))
            }
        }
    }
}
