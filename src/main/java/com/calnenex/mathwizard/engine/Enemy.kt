package com.calnenex.mathwizard.engine

/** A monster's state: its spec plus how far into its HP bar the wizard has dug. */
data class Enemy(val type: EnemyType, val maxHp: Int, val hp: Int) {
    /**
     * Overkill can leave hp negative, and any value at or below zero counts.
     */
    val defeated: Boolean get() = hp <= 0
}
