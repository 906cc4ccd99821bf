/*
 * Pins the numbers of the run rules with fixed inputs: Balance for enemy hit points, damage, time
 * limits and multipliers; relic modifiers and offers; the bestiary; adaptive difficulty; daily
 * streaks; meta upgrades and their bonuses; crystal rewards; daily rift schools; and seed mixing.
 * Each test calls the rule objects directly, so any change to a tuning constant shows up as a
 * failed expected value.
 */
package com.calnenex.mathwizard.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.random.Random

class RulesTest {
    /**
     * Both numeric arguments are 1.0, and boss copies it with only the boss flag set, so any
     * difference below between the two comes from that flag.
     */
    private val plain = EnemyType("x", School.ARITHMETIC, 1.0, 1.0)
    private val boss = plain.copy(boss = true)

    @Test fun balance() {
        // Floor 5 is a boss floor and floor 6 is not.
        assertTrue(Balance.isBossFloor(5) && !Balance.isBossFloor(6))
        assertEquals(125, Balance.enemyMaxHp(1, plain))
        // 188 matches 125 × 1.5 = 187.5 rounded up.
        assertEquals(188, Balance.enemyMaxHp(1, boss))
        assertEquals(21, Balance.enemyDamage(1, plain))
        // Capped at 90 before the boss multiplier.
        assertEquals(90, Balance.enemyDamage(40, plain))
        // 113 matches 90 × 1.25 = 112.5 rounded up.
        assertEquals(113, Balance.enemyDamage(40, boss))
        assertEquals(14_000, Balance.timeLimitMillis(0, relaxed = true))
        // With 9000 as the second argument, 3000 earns 1.5 and 4000 only 1.25, unless wider is
        // set.
        assertEquals(1.5, Balance.speedMultiplier(3000, 9000), 0.0)
        assertEquals(1.25, Balance.speedMultiplier(4000, 9000), 0.0)
        assertEquals(1.5, Balance.speedMultiplier(4000, 9000, wider = true), 0.0)
        // A combo of 2 earns nothing extra on its own, 1.25 with shift 1, and 5 reaches 1.5.
        assertEquals(1.0, Balance.comboMultiplier(2), 0.0)
        assertEquals(1.25, Balance.comboMultiplier(2, shift = 1), 0.0)
        assertEquals(1.5, Balance.comboMultiplier(5), 0.0)
    }

    @Test fun modifiersAndRelics() {
        val m = Modifiers.of(listOf(Relics.byId("ember_focus"), Relics.byId("ember_focus").copy(id = "twin"), Relics.byId("phoenix_feather"), Relics.byId("mana_shield")))
        assertEquals(1.44, m.damageMultiplier, 1e-9)
        assertEquals(30, m.reviveHp)
        assertTrue(m.missShield)
        // No relics give the default Modifiers.
        assertEquals(Modifiers(), Modifiers.of(emptyList()))
        val held = Relics.all.take(10)
        // With the first 10 relics held, the offer from Random(1) is exactly the rest: every
        // unheld relic and none held.
        assertEquals(Relics.all.drop(10).toSet(), Relics.offer(held, Random(1)).toSet())
        // An unknown id fails instead of returning a value.
        assertTrue(runCatching { Relics.byId("nope") }.isFailure)
    }

    @Test fun bestiaryHasFoesAndOneBossPerSchool() {
        School.entries.forEach { school ->
            assertTrue(Bestiary.forSchool(school).isNotEmpty())
            // forSchool lists no boss; the boss comes only from bossFor.
            assertTrue(Bestiary.forSchool(school).none { it.boss })
            assertEquals(school, Bestiary.bossFor(school).school)
        }
    }

    @Test fun adaptiveDifficultyFollowsTheAnswers() {
        val a = AdaptiveDifficulty()
        repeat(8) { a.record(School.ALGEBRA, AdaptiveDifficulty.Answer(true, 1000, 8000)) }
        // At 3 per fast answer, eight would give 24, so the offset is held at 15; other schools
        // keep their own offset, still 0.
        assertEquals(15, a.offset(School.ALGEBRA))
        assertEquals(0, a.offset(School.POWERS))
        // Two misses in a row: 6 fast answers (18) minus 2 x 4 minus 4.
        repeat(2) { a.record(School.ALGEBRA, AdaptiveDifficulty.Answer(false, 8000, 8000)) }
        assertEquals(6, a.offset(School.ALGEBRA))
        repeat(8) { a.record(School.ALGEBRA, AdaptiveDifficulty.Answer(false, 8000, 8000)) }
        // Eight more misses leave only misses among the eight recent answers, and the offset
        // bottoms out at −20.
        assertEquals(-20, a.offset(School.ALGEBRA))
        // Never below the floor's minimum.
        assertEquals(DifficultyCurve.minimum(31), a.difficultyFor(School.ALGEBRA, 31))
    }

    @Test fun streaks() {
        val days = setOf(10L, 11L, 12L, 20L, 21L)
        // Day 21 ends the run 20–21 for 2; on day 22 that streak still counts, and by day 23 a day
        // has been missed, giving 0.
        assertEquals(2, Streaks.current(days, 21))
        assertEquals(2, Streaks.current(days, 22))
        assertEquals(0, Streaks.current(days, 23))
        // The longest run of consecutive days, 10 to 12, gives 3.
        assertEquals(3, Streaks.best(days))
        assertEquals(0, Streaks.best(emptySet()))
    }

    @Test fun metaProfileAndUpgrades() {
        val p = MetaProfile(crystals = 100)
        // null means refused: algebra requires fractions first.
        assertNull(p.buy("school_algebra"))
        val fractions = p.buy("school_fractions")!!
        // Fractions costs 40 (100 − 40 = 60) and has a single level, so once bought it is maxed
        // and has no next cost.
        assertEquals(60, fractions.crystals)
        assertTrue(fractions.isMaxed("school_fractions"))
        assertNull(fractions.nextCost("school_fractions"))
        assertEquals(listOf(School.ARITHMETIC, School.FRACTIONS), fractions.unlockedSchools)
        // relic_insight needs power at level 2; level 1 is refused even with 500 crystals.
        assertFalse(MetaProfile(crystals = 500, levels = mapOf("power" to 1)).canBuy("relic_insight"))
        assertTrue(MetaProfile(crystals = 500, levels = mapOf("power" to 2)).canBuy("relic_insight"))
        // Level 1 of vitality makes the next level cost 35.
        assertEquals(35, MetaProfile(levels = mapOf("vitality" to 1)).nextCost("vitality"))
        val bonuses = MetaProfile(levels = mapOf("vitality" to 2, "second_wind" to 1, "focus" to 1, "power" to 2, "hint" to 3, "relic_insight" to 1, "starting_relic" to 1)).bonuses()
        assertEquals(RunBonuses(20, 3, 1.08, 1.1, 3, 4, true), bonuses)
        // These lines assert nothing themselves; they pass as long as byId accepts every id named
        // by requires and by unlockFor.
        Upgrades.all.forEach { it.requires?.let(Upgrades::byId) }
        School.entries.forEach { s -> Upgrades.unlockFor(s)?.let(Upgrades::byId) }
    }

    @Test fun rewardsDailyRiftAndSeeds() {
        assertEquals(24, MetaRewards.crystalsFor(RunStats(floorsCleared = 4, bossesDefeated = 1, correct = 12)))
        // The school repeats every School.entries.size days.
        assertEquals(DailyRift.school(3), DailyRift.school(3 + School.entries.size.toLong()))
        // Day −1 wraps to the last school instead of failing, so the index is taken
        // non-negatively.
        assertEquals(School.entries.last(), DailyRift.school(-1))
        // A day's config is the same on every call, and the next day's seed differs.
        assertEquals(DailyRift.config(5), DailyRift.config(5))
        assertTrue(DailyRift.config(5).seed != DailyRift.config(6).seed)
        // mix depends on argument order.
        assertTrue(Seeds.mix(1, 2) != Seeds.mix(2, 1))
        assertEquals(Seeds.problem(7, 3, 1), Seeds.mix(7, 3, 1))
    }
}
