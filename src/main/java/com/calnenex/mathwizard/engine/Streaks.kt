package com.calnenex.mathwizard.engine

/** Streak lengths over days given as consecutive day numbers. */
object Streaks {

    fun current(days: Set<Long>, today: Long): Int {
        // Count the streak from yesterday if today hasn't been trained yet.
        var day = if (today in days) today else today - 1
        var count = 0
        while (day in days) {
            count++
            day--
        }
        return count
    }

    fun best(days: Set<Long>): Int =
        days.filterNot { it - 1 in days }
            .maxOfOrNull { start ->
                var length = 0
                while (start + length in days) length++
                length
            }
            ?: 0
}
