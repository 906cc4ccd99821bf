package com.calnenex.mathwizard

/**
 * One damage application.
 * @property amount how much damage landed.
 * @property onMonster true when the player damaged the monster,
 *           false when the monster damaged the player.
 */
data class DamageEvent(val amount: Int, val onMonster: Boolean)
