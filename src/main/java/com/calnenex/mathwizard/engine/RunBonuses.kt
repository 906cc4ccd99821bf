package com.calnenex.mathwizard.engine

/**
 * Bonuses applied to a run. Every field defaults to neutral, so a baseline never changes behaviour.
 */
data class RunBonuses(
    val maxHpBonus: Int = 0,
    val floorHealBonus: Int = 0,
    val timeMultiplier: Double = 1.0,
    val damageMultiplier: Double = 1.0,
    val hints: Int = 0,
    val relicOfferSize: Int = Relics.OFFER_SIZE,
    val startingRelic: Boolean = false,
)
