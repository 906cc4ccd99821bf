/*
 * Builds navigation route strings from fixed destination names, placeholder patterns, and helpers
 * that fill those placeholders with an enum's name or a day number.
 */
package com.calnenex.mathwizard.ui

import com.calnenex.mathwizard.engine.PracticeLevel
import com.calnenex.mathwizard.engine.School

/** Typed-by-string route helpers — argument values are enum names. */
internal object Routes {
    const val HOME = "home"
    const val SCHOOLS = "schools"
    const val UPGRADES = "upgrades"
    const val SETTINGS = "settings"
    const val STATS = "stats"
    const val DAILY = "daily"
    const val PRACTICE = "practice"

    /**
     * Placeholder names and segment order here must line up with what run, practiceRun and
     * dailyRun produce below.
     */
    const val RUN_PATTERN = "run/{school}"
    const val PRACTICE_RUN_PATTERN = "practice/{school}/{level}"
    const val DAILY_RUN_PATTERN = "daily/{day}"

    fun run(school: School) = "run/${school.name}"
    fun practiceRun(school: School, level: PracticeLevel) = "practice/${school.name}/${level.name}"
    fun dailyRun(day: Long) = "daily/$day"
}
