package com.calnenex.mathwizard.engine

import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * The deterministic spine of Math Wizard.
 *
 * Determinism contract:
 *  - A run is described by its [RunConfig]: seed, school and bonuses.
 *  - Every random choice (enemies, rewards, problems) is keyed off the seed
 *    and the floor, with a purpose-specific salt or a per-floor problem
 *    counter, so generation of floor 7 never depends on how many problems
 *    were drawn on floor 2.
 *  - Answer timing is passed in by the caller; the engine never reads a clock.
 */
class RunEngine(
    private val config: RunConfig,
    /**
     * Records every answer and, when [RunConfig.adaptive] is set, chooses the
     * difficulty of generated problems.
     */
    private val adaptive: AdaptiveDifficulty = AdaptiveDifficulty(),
) {
    /** The current state of the run. */
    var state: RunState
        private set

    /**
     * Per-floor problem position: incremented by every withProblem call and reset to 0 in
     * nextFloor.
     */
    private var problemIndex = 0

    /** The active card effects, rebuilt whenever the relic set changes. */
    private var modifiers: Modifiers = Modifiers()

    init {
        var initial =
            RunState(
                floor = 1,
                playerMaxHp = config.playerMaxHp + config.bonuses.maxHpBonus,
                playerHp = config.playerMaxHp + config.bonuses.maxHpBonus,
                enemy = spawnEnemy(1),
                problem = PLACEHOLDER_PROBLEM,
                timeLimitMillis = 0,
                streak = 0,
                phase = Phase.FIGHTING,
                stats = RunStats(),
                hintsLeft = config.bonuses.hints,
            )
        // The starting relic goes in before the first problem is generated, so its time and
        // wrong-choice effects already shape floor 1.
        if (config.bonuses.startingRelic) {
            initial = withRelic(initial, startingRelic())
        }
        state = withProblem(initial)
    }

    val currentModifiers: Modifiers
        get() = modifiers

    /**
     * Resolves the player's answer.
     *
     * [elapsedMillis] is measured by the caller; the engine never reads a clock.
     */
    fun answer(
        choice: String,
        elapsedMillis: Long,
    ): AnswerOutcome {
        check(state.phase == Phase.FIGHTING) { "Cannot answer during ${state.phase}" }
        val problem = state.problem
        val isCorrect = problem.isCorrect(choice)
        // Every answer is recorded, even when adaptive difficulty is off.
        adaptive.record(
            config.school,
            AdaptiveDifficulty.Answer(
                correct = isCorrect,
                millis = elapsedMillis,
                targetMillis = state.timeLimitMillis,
            ),
        )
        return if (isCorrect) {
            hit(state, elapsedMillis)
        } else {
            miss(state, timedOut = false)
        }
    }

    /** The timer expired; resolved as a miss. */
    fun timeOut(): AnswerOutcome {
        check(state.phase == Phase.FIGHTING) { "Cannot time out during ${state.phase}" }
        // Recorded as a wrong answer that used the whole time limit.
        adaptive.record(
            config.school,
            AdaptiveDifficulty.Answer(
                correct = false,
                millis = state.timeLimitMillis,
                targetMillis = state.timeLimitMillis,
            ),
        )
        return miss(state, timedOut = true)
    }

    /**
     * Moves to the next floor. When the previous floor offered relics,
     * [relicId] must be one of them; pass null when the player skips the
     * reward.
     */
    fun nextFloor(relicId: String? = null) {
        check(state.phase == Phase.FLOOR_CLEARED) { "Floor not cleared" }
        var next = state
        if (relicId != null) {
            val relic = next.relicOffer.firstOrNull { it.id == relicId }
            // An id not on offer throws IllegalArgumentException and the floor does not advance.
            require(relic != null) { "$relicId is not on offer" }
            next = withRelic(next, relic)
        }
        val floor = next.floor + 1
        // Healing is a base 5 plus relic and bonus healing, capped at max HP. At 90/100 with 3
        // from relics and 0 bonus, HP becomes 98; at 95 it stops at 100.
        val healed = modifiers.floorHealBonus + Balance.FLOOR_HEAL + config.bonuses.floorHealBonus
        // The counter restarts before the new floor's first problem is drawn, so a floor's
        // problems depend only on seed, floor and position, never on how many were drawn earlier.
        problemIndex = 0
        // The shield refreshes each floor only if a relic grants it; this reads modifiers after
        // any relic just taken.
        val advanced =
            next.copy(
                floor = floor,
                playerHp = (next.playerHp + healed).coerceAtMost(next.playerMaxHp),
                enemy = spawnEnemy(floor),
                phase = Phase.FIGHTING,
                relicOffer = emptyList(),
                shieldReady = modifiers.missShield,
            )
        state = withProblem(advanced)
    }

    /**
     * Spends a hint, narrowing the current problem down to its answer and one
     * wrong choice. Returns whether a hint was available.
     */
    fun useHint(): Boolean {
        val s = state
        // Needs at least three choices so that removing choices still leaves the answer and one
        // wrong choice.
        if (s.phase != Phase.FIGHTING || s.hintsLeft <= 0 || s.problem.choices.size <= 2) return false
        // Keep the correct answer and one wrong choice — picked deterministically
        // by its position, so the hinted problem replays identically from its seed.
        val wrong = s.problem.choices.first { it != s.problem.answer }
        val kept = s.problem.choices.filter { it == s.problem.answer || it == wrong }
        state =
            s.copy(
                problem = s.problem.copy(choices = kept),
                hintsLeft = s.hintsLeft - 1,
            )
        return true
    }

    /** Adds [relic] to the run, folding in its immediate HP effects. */
    private fun withRelic(
        s: RunState,
        relic: Relic,
    ): RunState {
        // Side effect: the engine's modifiers are rebuilt from the full relic set, so every later
        // step sees the new relic.
        modifiers = Modifiers.of(s.relics + relic)
        return s.copy(
            playerMaxHp = s.playerMaxHp + relic.maxHpBonus,
            playerHp = s.playerHp + relic.maxHpBonus,
            relics = s.relics + relic,
            shieldReady = s.shieldReady || relic.missShield,
            reviveReady = s.reviveReady || relic.reviveHp > 0,
        )
    }

    /**
     * Depends only on the seed, so a run always starts with the same relic.
     */
    private fun startingRelic(): Relic {
        val rng = Random(Seeds.mix(config.seed, START_RELIC_SALT))
        return Relics.all.random(rng)
    }

    private fun hit(
        s: RunState,
        elapsedMillis: Long,
    ): AnswerOutcome.Hit {
        val newStreak = s.streak + 1
        val speed = Balance.speedMultiplier(elapsedMillis, s.timeLimitMillis, modifiers.widerSpeedWindow)
        val combo = Balance.comboMultiplier(newStreak, modifiers.comboThresholdShift)
        val bossBoost = if (s.isBossFloor) modifiers.bossDamageMultiplier else 1.0
        // For example, with speed 1.2, combo 1.5 and every multiplier 1.0, damage is 25 × 1.2 ×
        // 1.5 = 45.
        val raw = Balance.SPELL_DAMAGE * speed * combo * (modifiers.damageMultiplier * config.bonuses.damageMultiplier * bossBoost)
        val damage = raw.roundToInt()
        val enemy = s.enemy.copy(hp = (s.enemy.hp - damage).coerceAtLeast(0))
        // Healing is limited to the missing HP, so HP never exceeds max and the reported heal is
        // what was actually restored.
        val heal = minOf(modifiers.healPerHit, s.playerMaxHp - s.playerHp)

        val stats =
            s.stats.copy(
                answered = s.stats.answered + 1,
                correct = s.stats.correct + 1,
                fastAnswers = s.stats.fastAnswers + (if (speed > 1.0) 1 else 0),
                bestStreak = maxOf(s.stats.bestStreak, newStreak),
                floorsCleared = s.stats.floorsCleared + (if (enemy.defeated) 1 else 0),
                bossesDefeated = s.stats.bossesDefeated + (if (enemy.defeated && s.isBossFloor) 1 else 0),
                damageDealt = s.stats.damageDealt + damage,
            )
        val afterHit =
            s.copy(
                enemy = enemy,
                streak = newStreak,
                playerHp = s.playerHp + heal,
                stats = stats,
            )
        // A cleared floor draws no new problem; the next one comes from nextFloor. The offer is
        // seeded by floor, so a replay offers the same relics.
        state =
            if (enemy.defeated) {
                val offer = Relics.offer(s.relics, relicRandom(s.floor), config.bonuses.relicOfferSize)
                afterHit.copy(phase = Phase.FLOOR_CLEARED, relicOffer = offer)
            } else {
                withProblem(afterHit)
            }
        return AnswerOutcome.Hit(
            problem = s.problem,
            damage = damage,
            fast = speed > 1.0,
            comboMultiplier = combo,
            enemyDefeated = enemy.defeated,
            healed = heal,
        )
    }

    private fun miss(
        s: RunState,
        timedOut: Boolean,
    ): AnswerOutcome.Miss {
        val missesStats =
            s.stats.copy(answered = s.stats.answered + 1)
        // The heart shield absorbs one miss: no damage, though the streak still resets.
        if (s.shieldReady) {
            // The shielded miss still counts as answered and moves on to a fresh problem.
            state = withProblem(s.copy(streak = 0, stats = missesStats, shieldReady = false))
            return AnswerOutcome.Miss(
                problem = s.problem,
                damageTaken = 0,
                timedOut = timedOut,
                playerDefeated = false,
                shielded = true,
            )
        }
        val raw = Balance.enemyDamage(s.floor, s.enemy.type) * modifiers.enemyDamageMultiplier
        val damage = raw.roundToInt()
        val newHp = (s.playerHp - damage).coerceAtLeast(0)
        // A ready revive catches a lethal hit once.
        val revived = newHp == 0 && s.reviveReady
        // A revive restores relic revive HP, capped at max HP, and is used up below.
        val hp = if (revived) minOf(modifiers.reviveHp, s.playerMaxHp) else newHp
        val missed =
            s.copy(
                playerHp = hp,
                streak = 0,
                stats = missesStats,
                reviveReady = s.reviveReady && !revived,
            )
        // Game over keeps the missed problem; no further problem is drawn.
        state =
            if (hp == 0) {
                missed.copy(phase = Phase.GAME_OVER)
            } else {
                withProblem(missed)
            }
        return AnswerOutcome.Miss(
            problem = s.problem,
            damageTaken = damage,
            timedOut = timedOut,
            playerDefeated = hp == 0,
            revived = revived,
        )
    }

    /** Generates the next problem for the current floor and its time limit. */
    private fun withProblem(s: RunState): RunState {
        val isBoss = s.isBossFloor
        val difficulty =
            if (config.adaptive) {
                adaptive.difficultyFor(config.school, s.floor)
            } else {
                DifficultyCurve.base(s.floor)
            }
        val problem =
            Problems.generate(
                config.school,
                difficulty,
                Seeds.problem(config.seed, s.floor, problemIndex++),
                isBoss,
            )
        // For example, a 10000 ms base with multipliers 1.2 and 1.0 gives 12000 ms; a boss floor
        // makes it 18000. The fraction is truncated by toLong.
        val problemLimit =
            Balance.timeLimitMillis(problem.difficulty, config.relaxed) *
                modifiers.timeMultiplier * config.bonuses.timeMultiplier
        val limit = if (isBoss) problemLimit * Balance.BOSS_TIME_MULTIPLIER else problemLimit
        val finalProblem =
            if (modifiers.removesWrongChoice) {
                // The first wrong choice by position is dropped, so the result replays the same
                // way from the seed.
                val wrong = problem.choices.first { it != problem.answer }
                problem.copy(choices = problem.choices - wrong)
            } else {
                problem
            }
        return s.copy(problem = finalProblem, timeLimitMillis = limit.toLong())
    }

    /**
     * Bosses are fixed per school; other enemies are drawn from the school's list, seeded by seed
     * and floor.
     */
    private fun spawnEnemy(floor: Int): Enemy {
        val type =
            if (Balance.isBossFloor(floor)) {
                Bestiary.bossFor(config.school)
            } else {
                Bestiary
                    .forSchool(config.school)
                    .random(Random(Seeds.mix(config.seed, floor.toLong(), ENEMY_SALT)))
            }
        val hp = Balance.enemyMaxHp(floor, type)
        return Enemy(type = type, hp = hp, maxHp = hp)
    }

    private fun relicRandom(floor: Int): Random = Random(Seeds.mix(config.seed, floor.toLong(), RELIC_SALT))

    /**
     * Distinct salts keep enemy, relic and starting-relic draws independent even for the same seed
     * and floor.
     */
    private companion object {
        const val ENEMY_SALT: Long = 59367L
        const val RELIC_SALT: Long = 581916L
        const val START_RELIC_SALT: Long = 22343L

        /** Stands in for the problem until init generates the first one. */
        val PLACEHOLDER_PROBLEM =
            Problem(
                school = School.ARITHMETIC,
                difficulty = 0,
                prompt = "",
                answer = "",
                choices = emptyList(),
            )
    }
}
