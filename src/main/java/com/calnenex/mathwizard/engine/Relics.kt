/*
 * Holds a fixed catalogue of twelve relics, each setting one effect and leaving the rest neutral.
 * Relics can be looked up by id, or drawn as a shuffled offer from those not yet held.
 */
package com.calnenex.mathwizard.engine

import kotlin.random.Random

object Relics {
    /**
     * A seeded random gives the same offer only while this list's order stays the same.
     */
    val all: List<Relic> = listOf(
        Relic("ember_focus", damageMultiplier = 1.2),
        Relic("quicksilver_quill", timeMultiplier = 1.25),
        Relic("heartstone", maxHpBonus = 25),
        Relic("healing_draught", floorHealBonus = 10),
        Relic("iron_ward", enemyDamageMultiplier = 0.75),
        Relic("swift_sigil", widerSpeedWindow = true),
        Relic("combo_crown", comboThresholdShift = 1),
        Relic("mana_shield", missShield = true),
        Relic("vampiric_rune", healPerHit = 2),
        Relic("oracle_eye", removesWrongChoice = true),
        Relic("phoenix_feather", reviveHp = 30),
        Relic("giant_slayer", bossDamageMultiplier = 1.5),
    )

    /**
     * An unknown id throws IllegalArgumentException.
     */
    fun byId(id: String): Relic = requireNotNull(all.firstOrNull { it.id == id }) { "Unknown relic $id" }

    /** A random pick of up to [size] relics not yet held. */
    fun offer(held: List<Relic>, random: Random, size: Int = OFFER_SIZE): List<Relic> =
        all.filterNot { it in held }.shuffled(random).take(size)

    /** Default number of relics offered. */
    const val OFFER_SIZE = 3
}
