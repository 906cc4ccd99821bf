/*
 * Tests RunEngine by driving whole runs through its public calls: answering, timing out, clearing
 * floors, picking relics, using hints and replaying a seed. Every engine is built with adaptive
 * set to false and a fixed seed, so the problems and enemies repeat from run to run. Each test
 * reads results from the engine's state and from the AnswerOutcome subtype it casts to. A helper
 * scans seeds 1 to 500 to find one whose single starting relic has a given id.
 */
package com.calnenex.mathwizard.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RunEngineTest {
    /**
     * Seed 11 is the default, so tests that don't pass a seed all face the same first problem and
     * enemy.
     */
    private fun engine(seed: Long = 11, bonuses: RunBonuses = RunBonuses()) =
        RunEngine(RunConfig(seed = seed, bonuses = bonuses, adaptive = false))

    /**
     * Throws if no choice differs from the answer, so every problem is assumed to offer at least
     * one wrong choice.
     */
    private fun RunEngine.wrong(): String = state.problem.choices.first { it != state.problem.answer }

    /** An engine whose seeded starting relic is [id]. */
    private fun startingWith(id: String): RunEngine =
        (1L..500L).map { engine(it, RunBonuses(startingRelic = true)) }.first { it.state.relics.single().id == id }

    @Test fun hitDamagesTheEnemyAndBuildsTheStreak() {
        val e = engine()
        val hp = e.state.enemy.hp
        // Answered at once: the fastest speed tier, 25 x 1.5.
        val hit = e.answer(e.state.problem.answer, elapsedMillis = 0) as AnswerOutcome.Hit
        // 25 x 1.5 is 37.5, which the engine turns into 38.
        assertEquals(38, hit.damage)
        assertTrue(hit.fast)
        assertEquals(hp - 38, e.state.enemy.hp)
        assertEquals(1, e.state.streak)
        // A slow answer gets no speed bonus.
        val slow = e.answer(e.state.problem.answer, elapsedMillis = e.state.timeLimitMillis) as AnswerOutcome.Hit
        assertEquals(25, slow.damage)
        assertFalse(slow.fast)
        // damageDealt is 38 + 25 = 63, and bestStreak is 2 because both answers were correct.
        assertEquals(RunStats(answered = 2, correct = 2, fastAnswers = 1, bestStreak = 2, damageDealt = 63), e.state.stats)
    }

    @Test fun missAndTimeoutHurtTheMageAndEndTheStreak() {
        val e = engine()
        e.answer(e.state.problem.answer, 0)
        // Floor 1 damage for this enemy type is read before the miss, so the miss can be checked
        // against it.
        val damage = Balance.enemyDamage(1, e.state.enemy.type)
        val miss = e.answer(e.wrong(), 0) as AnswerOutcome.Miss
        assertEquals(damage, miss.damageTaken)
        assertFalse(miss.timedOut)
        assertEquals(100 - damage, e.state.playerHp)
        assertEquals(0, e.state.streak)
        assertTrue((e.timeOut() as AnswerOutcome.Miss).timedOut)
        // Timeouts alone never hurt the enemy, so this loop can only end in GAME_OVER, with HP
        // stopping at 0 rather than going negative.
        while (e.state.phase == Phase.FIGHTING) e.timeOut()
        assertEquals(Phase.GAME_OVER, e.state.phase)
        assertEquals(0, e.state.playerHp)
    }

    @Test fun clearedFloorOffersRelicsAndTheNextFloorHeals() {
        val e = engine(bonuses = RunBonuses(relicOfferSize = 4))
        // A miss first leaves HP below full, so the floor heal can be measured later.
        e.answer(e.wrong(), 0)
        val hurt = e.state.playerHp
        while (e.state.phase == Phase.FIGHTING) e.answer(e.state.problem.answer, 0)
        assertEquals(Phase.FLOOR_CLEARED, e.state.phase)
        assertEquals(1, e.state.stats.floorsCleared)
        assertEquals(4, e.state.relicOffer.distinct().size)
        // A relic id that wasn't offered must throw instead of being ignored.
        val threw = runCatching { e.nextFloor("not_offered") }.isFailure
        assertTrue(threw)
        // A relic with no max HP or heal bonus is picked so the HP gain is exactly FLOOR_HEAL.
        val taken = e.state.relicOffer.first { it.maxHpBonus == 0 && it.floorHealBonus == 0 }
        e.nextFloor(taken.id)
        assertEquals(2, e.state.floor)
        assertEquals(listOf(taken), e.state.relics)
        assertEquals(hurt + Balance.FLOOR_HEAL, e.state.playerHp)
        assertEquals(Phase.FIGHTING, e.state.phase)
        assertTrue(e.state.relicOffer.isEmpty())
    }

    @Test fun shieldAbsorbsOneMissAndReviveCatchesALethalOne() {
        val shielded = startingWith("mana_shield")
        val blocked = shielded.answer(shielded.wrong(), 0) as AnswerOutcome.Miss
        assertTrue(blocked.shielded)
        // The shield absorbs the whole hit, so HP stays at the starting 100.
        assertEquals(100, shielded.state.playerHp)
        assertFalse(shielded.state.shieldReady)
        assertFalse((shielded.answer(shielded.wrong(), 0) as AnswerOutcome.Miss).shielded)

        val phoenix = startingWith("phoenix_feather")
        var revived = false
        // Timeouts repeat until the lethal one triggers the revive, which sets HP to 30.
        while (!revived) revived = (phoenix.timeOut() as AnswerOutcome.Miss).revived
        assertEquals(30, phoenix.state.playerHp)
        assertFalse(phoenix.state.reviveReady)
        while (phoenix.state.phase == Phase.FIGHTING) phoenix.timeOut()
        assertEquals(Phase.GAME_OVER, phoenix.state.phase)
    }

    @Test fun hintLeavesTheAnswerAndOneWrongChoice() {
        val e = engine(bonuses = RunBonuses(hints = 1))
        val problem = e.state.problem
        assertTrue(e.useHint())
        assertEquals(2, e.state.problem.choices.size)
        assertTrue(problem.answer in e.state.problem.choices)
        assertEquals(0, e.state.hintsLeft)
        assertFalse(e.useHint())
    }

    @Test fun theSameSeedReplaysTheSameRun() {
        val a = engine(seed = 99)
        val b = engine(seed = 99)
        repeat(12) {
            // Both engines move to the next floor at the same moment so their states stay
            // comparable.
            if (a.state.phase == Phase.FLOOR_CLEARED) { a.nextFloor(); b.nextFloor() }
            assertEquals(a.state, b.state)
            // Every third turn (0, 3, 6, 9) is a wrong pick, so the replay covers misses as well
            // as hits.
            val pick = if (it % 3 == 0) a.wrong() else a.state.problem.answer
            a.answer(pick, 1000)
            b.answer(pick, 1000)
        }
        // Seeds 98 and 99 must give different first problems.
        assertNotEquals(engine(seed = 98).state.problem, engine(seed = 99).state.problem)
    }
}
