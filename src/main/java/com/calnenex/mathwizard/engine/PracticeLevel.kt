package com.calnenex.mathwizard.engine

/** The four practice levels, each mapped to an engine difficulty. */
enum class PracticeLevel(val difficulty: Int) {
    /**
     * Each level falls in a different PowersGenerator band: 0–19, 20–44, 45–69 and 70–100.
     */
    EASY(10), MEDIUM(35), HARD(60), EXPERT(85)
}
