package com.calnenex.mathwizard.engine

/**
 * The daily rift: both the seed and the chapter school are derived from the epoch day,
 * so every player gets the same run on the same day.
 */
object DailyRift {
    /**
     * floorMod keeps days before the epoch non-negative. Reordering School entries changes every
     * day's school.
     */
    fun school(epochDay: Long): School =
        School.entries[Math.floorMod(epochDay, School.entries.size.toLong()).toInt()]

    fun config(epochDay: Long, relaxed: Boolean = false) = RunConfig(
        seed = Seeds.daily(epochDay),
        school = school(epochDay),
        relaxed = relaxed,
    )
}
