package com.calnenex.mathwizard.engine

/**
 * Adapts question difficulty based on how a player answers —
 * how often they're right *and* how fast.
 *
 * It works off a small moving window of recent answers per school. Each call to
 * [difficultyFor] blends the floor's base difficulty with a learned offset: answering
 * correctly and quickly pushes the difficulty up; missing (especially twice in a row)
 * pulls it down.
 */
class AdaptiveDifficulty(private val windowSize: Int = DEFAULT_WINDOW) {

    data class Answer(val correct: Boolean, val millis: Long, val targetMillis: Long) {
        /** Answered correctly within half the target time. */
        val fast: Boolean get() = correct && millis <= targetMillis / 2
    }

    private val history = mutableMapOf<School, ArrayDeque<Answer>>()

    fun record(school: School, answer: Answer) {
        val deque = history.getOrPut(school) { ArrayDeque() }
        deque.addLast(answer)
        // Only the last windowSize answers count; with the default of 8, a ninth answer evicts the
        // oldest.
        while (deque.size > windowSize) deque.removeFirst()
    }

    /** Recent answers for a school, oldest first. */
    fun recent(school: School): List<Answer> = history[school]?.toList().orEmpty()

    /**
     * The learned adjustment, within -20..+15. Positive means the player is cruising
     * and gets a tougher question; negative means they're struggling.
     */
    fun offset(school: School): Int {
        val deque = history[school] ?: return 0
        var score = 0
        // Eight fast answers score 24, which is clamped to 15. Eight misses score -32, or -36 with
        // the two-miss penalty, which is clamped to -20.
        for (a in deque) score += when {
            a.fast -> FAST_BONUS
            a.correct -> CORRECT_BONUS
            else -> MISS_PENALTY
        }
        // Missing both of the last two answers pulls harder.
        val lastTwo = deque.takeLast(2)
        if (lastTwo.size >= 2 && lastTwo.none { it.correct }) score += STREAK_MISS_PENALTY
        return score.coerceIn(MIN_OFFSET, MAX_OFFSET)
    }

    /** The difficulty to generate the next question at, within bounds for the floor. */
    fun difficultyFor(school: School, floor: Int): Int {
        val base = DifficultyCurve.base(floor) + offset(school)
        // The lower bound comes from the floor, so a struggling player never drops below that
        // floor's minimum. The upper bound is always 100.
        return base.coerceIn(DifficultyCurve.minimum(floor), MAX_DIFFICULTY)
    }

    /**
     * Clears the history for every school, so every offset goes back to 0.
     */
    fun reset() = history.clear()

    companion object {
        const val DEFAULT_WINDOW = 8
        const val FAST_BONUS = 3
        const val CORRECT_BONUS = 1
        const val MISS_PENALTY = -4
        const val STREAK_MISS_PENALTY = -4
        const val MAX_OFFSET = 15
        const val MIN_OFFSET = -20
    }
}
