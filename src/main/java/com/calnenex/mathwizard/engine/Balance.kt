package com.calnenex.mathwizard.engine

import kotlin.math.roundToInt

/** Every number tuning the game's balance lives here. */
object Balance {
    const val PLAYER_MAX_HP = 100
    const val SPELL_DAMAGE = 25
    const val FLOOR_HEAL = 5
    const val ENEMY_DAMAGE_CAP = 90.0

    /** Every fifth floor is a boss floor. */
    const val BOSS_EVERY = 5

    const val BOSS_HP_MULTIPLIER = 1.5

    const val BOSS_DAMAGE_MULTIPLIER = 1.25

    /** A warden buys the player a little more thinking time, but never a lot. */
    const val BOSS_TIME_MULTIPLIER = 1.5

    /**
     * Floor 0 and every multiple of BOSS_EVERY count as boss floors, so 5, 10 and 15 qualify.
     */
    fun isBossFloor(floor: Int): Boolean = floor % BOSS_EVERY == 0

    /** Enemy HP is tuned to the number of spell hits it takes to defeat it. */
    fun enemyHits(floor: Int): Int = (5 + floor / 15).coerceAtMost(7)

    fun enemyMaxHp(floor: Int, type: EnemyType): Int {
        val base = enemyHits(floor) * SPELL_DAMAGE * type.hpFactor
        // Example: floor 1, hpFactor 1.0, boss gives 5 * 25 * 1.0 = 125, then 187.5, which rounds
        // up to 188.
        return (if (type.boss) base * BOSS_HP_MULTIPLIER else base).roundToInt()
    }

    /** Damage grows with the floor but is capped before the boss multiplier is applied. */
    fun enemyDamage(floor: Int, type: EnemyType): Int {
        val base = (18.0 + 3.0 * floor) * type.damageFactor
        // With damageFactor 1.0 the cap is first reached on floor 24. A capped boss still hits 90
        // * 1.25 = 112.5, which rounds to 113.
        val capped = base.coerceAtMost(ENEMY_DAMAGE_CAP)
        return (if (type.boss) capped * BOSS_DAMAGE_MULTIPLIER else capped).roundToInt()
    }

    /** Time limit grows with difficulty; relaxed mode grants 75% more time. */
    fun timeLimitMillis(difficulty: Int, relaxed: Boolean): Long {
        val base = 8000L + difficulty * 120L
        // Multiplying before dividing keeps the integer result exact: 8000 becomes 14000.
        return if (relaxed) base * 7 / 4 else base
    }

    /**
     * Speed multiplier from how much of the time limit was used. Widening raises both
     * thresholds so the fast tiers are reached with a slower solve.
     */
    fun speedMultiplier(elapsedMillis: Long, limitMillis: Long, wider: Boolean = false): Double {
        // A zero limit yields Infinity or NaN, and both fall through to 1.0.
        val ratio = elapsedMillis.toDouble() / limitMillis
        val (fast, good) =
            if (wider) 0.50 to 0.75 else (1.0 / 3.0) to (2.0 / 3.0)
        return when {
            ratio <= fast -> 1.5
            ratio <= good -> 1.25
            else -> 1.0
        }
    }

    /**
     * Shift lowers both thresholds: with shift 1, 1.25 starts at streak 2 and 1.5 at streak 4.
     */
    fun comboMultiplier(streak: Int, shift: Int = 0): Double = when {
        streak >= 5 - shift -> 1.5
        streak >= 3 - shift -> 1.25
        else -> 1.0
    }
}
