package com.calnenex.mathwizard.engine

import kotlin.random.Random

object Problems {
    /**
     * associateBy keeps the last generator when two report the same school.
     */
    private val generators: Map<School, ProblemGenerator> = listOf(
        ArithmeticGenerator,
        FractionsGenerator,
        AlgebraGenerator,
        PowersGenerator,
        GeometryGenerator,
        SequencesGenerator,
    ).associateBy { it.school }

    /** The schools that have generators wired up so far. */
    val availableSchools: Set<School>
        get() = generators.keys

    /** [difficulty] is clamped to 0..100; the random source is seeded with [seed]. */
    fun generate(school: School, difficulty: Int, seed: Long, boss: Boolean = false): Problem {
        // Throws IllegalArgumentException for a school that has no generator in the map.
        val generator = requireNotNull(generators[school]) { "No generator for $school yet" }
        val clamped = difficulty.coerceIn(MIN_DIFFICULTY, MAX_DIFFICULTY)
        // The same seed, school, difficulty and boss flag always give the same problem.
        val random = Random(seed)
        return if (boss) generator.generateBoss(clamped, random) else generator.generate(clamped, random)
    }
}
