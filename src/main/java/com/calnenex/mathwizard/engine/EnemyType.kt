package com.calnenex.mathwizard.engine

/** A monster kind: its school plus two multiplicative factors for HP and damage. */
data class EnemyType(
    val id: String,
    val school: School,
    val hpFactor: Double,
    val damageFactor: Double,
    val boss: Boolean = false
)
