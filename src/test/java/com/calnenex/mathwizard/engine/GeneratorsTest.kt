/*
 * Samples generated problems for every school at difficulties 0 to 100 in steps of 5 (21 values)
 * with 40 seeds each, plain and boss. It checks their shape: the answer among distinct choices,
 * the forms used at low difficulty, boss chains, sequence blanks, geometry rendering, algebra
 * solutions and exact fraction arithmetic. The seed seed * 31 + d changes with both the seed and
 * the difficulty, so no two calls share one.
 */
package com.calnenex.mathwizard.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.random.Random

class GeneratorsTest {
    private fun problems(school: School, boss: Boolean = false) =
        (0..100 step 5).flatMap { d -> (1L..40L).map { seed -> Problems.generate(school, d, seed * 31 + d, boss) } }

    @Test fun everyProblemHasItsAnswerAmongDistinctChoices() {
        School.entries.forEach { school ->
            (problems(school) + problems(school, boss = true)).forEach { p ->
                assertEquals("$school ${p.prompt}", CHOICE_COUNT, p.choices.distinct().size)
                assertTrue("$school ${p.prompt} -> ${p.answer}", p.isCorrect(p.answer) && p.answer in p.choices)
                assertEquals(school, p.school)
            }
        }
    }

    @Test fun difficultyBandsAndBosses() {
        // Only additions at the start, and the boss is a three-term chain.
        problems(School.ARITHMETIC).filter { it.difficulty < 15 }.forEach {
            val (a, op, b) = it.prompt.split(" ")
            assertEquals("+", op)
            // For example, 7 + 5 must answer 12.
            assertEquals((a.toInt() + b.toInt()).toString(), it.answer)
        }
        problems(School.ARITHMETIC, boss = true).filter { it.difficulty < 35 }.forEach {
            // Five parts hold three terms and two operators, as in 3 + 4 − 2.
            assertEquals(5, it.prompt.split(" ").size)
        }
        // Squares first in powers.
        problems(School.POWERS).filter { it.difficulty < 20 }.forEach {
            val base = it.prompt.removeSuffix("²").toInt()
            // For example, 7² must answer 49.
            assertEquals((base * base).toString(), it.answer)
        }
        // The blank of a sequence makes it follow a rule again.
        (problems(School.SEQUENCES) + problems(School.SEQUENCES, boss = true)).forEach { p ->
            val terms = p.prompt.split(", ").map { if (it == "?") p.answer.toInt() else it.toInt() }
            // The blank is filled with the answer before the check, so 2, 4, ?, 8 with answer 6
            // must fit a rule.
            assertTrue(p.prompt, SequenceRules.fitsAny(terms))
        }
        // Geometry prompts are rendered from their template key and arguments.
        problems(School.GEOMETRY, boss = true).forEach {
            // The !! makes a geometry boss problem without a template key fail.
            assertEquals(GeometryGenerator.render(it.promptKey!!, it.promptArgs), it.prompt)
        }
        // The difficulty asked for must come back exactly, here 60 with Random(1).
        assertEquals(60, AlgebraGenerator.generate(60, Random(1)).difficulty)
    }

    @Test fun algebraAnswersSolveTheEquation() {
        // One-step forms: x + c = b and x − c = b.
        problems(School.ALGEBRA).filter { it.difficulty < 30 }.forEach { p ->
            val (x, op, c, _, b) = p.prompt.split(" ")
            assertEquals("x", x)
            // The operation is inverted: x + 3 = 10 gives 7, and x − 3 = 10 gives 13.
            val value = if (op == "+") b.toInt() - c.toInt() else b.toInt() + c.toInt()
            assertEquals(p.prompt, value.toString(), p.answer)
        }
    }

    @Test fun fractionsAreExact() {
        assertEquals(Fraction.of(1, 2), Fraction.of(2, 4))
        // The sign moves to the numerator.
        assertEquals("-1/2", Fraction.of(1, -2).toString())
        assertEquals(Fraction.of(5, 6), Fraction.of(1, 2) + Fraction.of(1, 3))
        // div is infix: 1/2 ÷ 1/3 = 3/2.
        assertEquals(Fraction.of(3, 2), Fraction.of(1, 2) div Fraction.of(1, 3))
        assertTrue(Fraction.of(2, 3) > Fraction.of(3, 5))
        problems(School.FRACTIONS).filter { it.difficulty < 20 }.forEach { p ->
            // Part-of: n/d × whole.
            val (fraction, _, whole) = p.prompt.split(" ")
            val (n, d) = fraction.split("/").map { it.toInt() }
            // For example, 3/4 of 8 is Fraction.of(24, 4), whose string the answer must equal.
            assertEquals(p.prompt, Fraction.of(n * whole.toInt(), d).toString(), p.answer)
        }
    }
}
