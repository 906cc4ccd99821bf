/*
 * Combines the effects of a list of relics into one immutable value. Each field's default is its
 * neutral value (1.0 for multipliers, 0 for bonuses, false for flags), so a Modifiers built with
 * no arguments changes nothing.
 */
package com.calnenex.mathwizard.engine

/** Combined modifiers from the active relics. */
data class Modifiers(
    val damageMultiplier: Double = 1.0,
    val bossDamageMultiplier: Double = 1.0,
    val timeMultiplier: Double = 1.0,
    val maxHpBonus: Int = 0,
    val floorHealBonus: Int = 0,
    val enemyDamageMultiplier: Double = 1.0,
    val widerSpeedWindow: Boolean = false,
    val comboThresholdShift: Int = 0,
    val missShield: Boolean = false,
    val healPerHit: Int = 0,
    val removesWrongChoice: Boolean = false,
    /** Largest revive HP among the relics (0 = no revive relic). */
    val reviveHp: Int = 0,
) {
    companion object {
        /**
         * Starts from the neutral defaults and folds in each relic: multipliers multiply, integer
         * bonuses add, flags are OR-ed, and revive HP keeps the largest. For example, damage
         * multipliers 1.5 and 1.2 give 1.8, and an empty list returns the defaults.
         */
        fun of(relics: List<Relic>): Modifiers = relics.fold(Modifiers()) { m, r ->
            m.copy(
                damageMultiplier = m.damageMultiplier * r.damageMultiplier,
                bossDamageMultiplier = m.bossDamageMultiplier * r.bossDamageMultiplier,
                timeMultiplier = m.timeMultiplier * r.timeMultiplier,
                maxHpBonus = m.maxHpBonus + r.maxHpBonus,
                floorHealBonus = m.floorHealBonus + r.floorHealBonus,
                enemyDamageMultiplier = m.enemyDamageMultiplier * r.enemyDamageMultiplier,
                widerSpeedWindow = m.widerSpeedWindow || r.widerSpeedWindow,
                comboThresholdShift = m.comboThresholdShift + r.comboThresholdShift,
                missShield = m.missShield || r.missShield,
                healPerHit = m.healPerHit + r.healPerHit,
                removesWrongChoice = m.removesWrongChoice || r.removesWrongChoice,
                reviveHp = maxOf(m.reviveHp, r.reviveHp),
            )
        }
    }
}
