/*
 * Holds a fixed roster of enemy types in listing order; the lookups filter it by school and by the
 * boss flag, and Balance scales each type's HP and damage by its two factors.
 */
package com.calnenex.mathwizard.engine

/** The roster: regular foes for every school plus one boss per school. */
object Bestiary {
    /**
     * The third and fourth arguments are hpFactor and damageFactor, so cinder_slime on floor 1
     * gets 5 × 25 × 1.2 = 150 HP and (18 + 3) × 0.7 = 14.7, rounded to 15 damage. Every boss here
     * has 1.0 for both factors, so only Balance's boss multipliers set it apart: inferno_drake on
     * floor 5 gets 5 × 25 × 1.5 = 187.5, rounded to 188 HP.
     */
    val all: List<EnemyType> = listOf(
        EnemyType("ember_imp", School.ARITHMETIC, 0.9, 0.9),
        EnemyType("cinder_slime", School.ARITHMETIC, 1.2, 0.7),
        EnemyType("ash_goblin", School.ARITHMETIC, 1.0, 1.0),
        EnemyType("flame_wisp", School.ARITHMETIC, 0.9, 1.3),
        EnemyType("magma_golem", School.ARITHMETIC, 1.3, 1.1),
        EnemyType("blaze_hound", School.ARITHMETIC, 0.95, 1.2),
        EnemyType("inferno_drake", School.ARITHMETIC, 1.0, 1.0, true),
        EnemyType("tide_sprite", School.FRACTIONS, 0.9, 1.0),
        EnemyType("frost_eel", School.FRACTIONS, 1.0, 1.1),
        EnemyType("mist_crab", School.FRACTIONS, 1.2, 0.8),
        EnemyType("abyssal_leviathan", School.FRACTIONS, 1.0, 1.0, true),
        EnemyType("spark_bat", School.ALGEBRA, 0.9, 1.2),
        EnemyType("storm_beetle", School.ALGEBRA, 1.2, 0.9),
        EnemyType("volt_serpent", School.ALGEBRA, 1.0, 1.0),
        EnemyType("thunder_titan", School.ALGEBRA, 1.0, 1.0, true),
        EnemyType("burrow_mole", School.POWERS, 0.9, 1.0),
        EnemyType("stone_tortoise", School.POWERS, 1.3, 0.8),
        EnemyType("thorn_beast", School.POWERS, 1.0, 1.2),
        EnemyType("mountain_giant", School.POWERS, 1.0, 1.0, true),
        EnemyType("prism_moth", School.GEOMETRY, 0.9, 1.1),
        EnemyType("halo_wisp", School.GEOMETRY, 0.95, 1.0),
        EnemyType("mirror_knight", School.GEOMETRY, 1.2, 1.0),
        EnemyType("solar_sphinx", School.GEOMETRY, 1.0, 1.0, true),
        EnemyType("shade_cat", School.SEQUENCES, 0.9, 1.2),
        EnemyType("echo_wraith", School.SEQUENCES, 1.0, 1.0),
        EnemyType("void_spider", School.SEQUENCES, 1.1, 0.9),
        EnemyType("night_lich", School.SEQUENCES, 1.0, 1.0, true)
    )

    /** The regular (non-boss) foes of a school. */
    fun forSchool(school: School): List<EnemyType> =
        all.filter { it.school == school && !it.boss }

    /** Each school's boss. */
    fun bossFor(school: School): EnemyType =
        all.first { it.school == school && it.boss }
}
