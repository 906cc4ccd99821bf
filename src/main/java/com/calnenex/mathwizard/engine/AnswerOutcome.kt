package com.calnenex.mathwizard.engine

/**
 * The resolved result of the learner answering (or running out of time on) a problem. A [Hit]
 * is a correct answer that damages the enemy; a [Miss] is a wrong answer or a timeout that
 * damages the mage.
 */
sealed interface AnswerOutcome {
    /** The problem this outcome resolves. */
    val problem: Problem

    /**
     * A correct answer. Deals [damage] to the enemy; [enemyDefeated] is true if this was the
     * finishing hit.
     *
     * @param fast whether the answer landed in the quick-tap window.
     * @param comboMultiplier the damage multiplier in force at the moment of the hit.
     * @param healed mage HP restored on this hit (0 if none).
     */
    data class Hit(
        override val problem: Problem,
        val damage: Int,
        val fast: Boolean,
        val comboMultiplier: Double,
        val enemyDefeated: Boolean,
        val healed: Int = 0,
    ) : AnswerOutcome

    /**
     * A wrong answer, or a timeout. The mage takes [damageTaken] from the enemy. [timedOut]
     * distinguishes the no-answer case from a wrong tap. [playerDefeated] is true if this hit
     * ended the encounter.
     *
     * @param shielded whether the hit was blocked by a shield.
     * @param revived whether a revival triggered on this hit.
     */
    data class Miss(
        override val problem: Problem,
        val damageTaken: Int,
        val timedOut: Boolean,
        val playerDefeated: Boolean,
        val shielded: Boolean = false,
        val revived: Boolean = false,
    ) : AnswerOutcome
}
