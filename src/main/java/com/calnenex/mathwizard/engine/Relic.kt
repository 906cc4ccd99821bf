package com.calnenex.mathwizard.engine

/** A relic's effects, parameterised so new relics stay data-driven. */
data class Relic(
    val id: String,
    /** Multiplies the player's answer damage (1.0 = no effect). */
    val damageMultiplier: Double = 1.0,
    /** Extra multiplier applied to boss damage. */
    val bossDamageMultiplier: Double = 1.0,
    /** Multiplies the fight timer. */
    val timeMultiplier: Double = 1.0,
    /** Added to the maximum HP. */
    val maxHpBonus: Int = 0,
    /** Added to the per-floor heal. */
    val floorHealBonus: Int = 0,
    /** Multiplies the damage enemies deal. */
    val enemyDamageMultiplier: Double = 1.0,
    /** Widens the speed-bonus answer window. */
    val widerSpeedWindow: Boolean = false,
    /** Correct answers needed per combo tier shrink by this many. */
    val comboThresholdShift: Int = 0,
    /** Shields against a miss. */
    val missShield: Boolean = false,
    /** HP restored on each hit. */
    val healPerHit: Int = 0,
    /** Removes one wrong answer from the choices. */
    val removesWrongChoice: Boolean = false,
    /** HP the wizard revives at (0 = no revive). */
    val reviveHp: Int = 0,
)
