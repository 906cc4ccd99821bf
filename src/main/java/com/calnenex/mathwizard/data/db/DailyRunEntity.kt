/*
 * Maps a daily_runs row. epochDay is the primary key, so each epochDay value holds at most one
 * stored result.
 */
package com.calnenex.mathwizard.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "daily_runs")
data class DailyRunEntity(
    @PrimaryKey val epochDay: Long,
    val school: String,
    val floor: Int,
    val answered: Int,
    val correct: Int,
    val crystalsEarned: Int,
    val endedAtMillis: Long,
)
