package com.calnenex.mathwizard.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A completed run, persisted for records and best-floor tracking. */
@Entity(tableName = "runs")
data class RunEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val endedAtMillis: Long,
    val seed: Long,
    val floor: Int,
    val answered: Int,
    val correct: Int,
    val bestStreak: Int,
    val bossesDefeated: Int,
    val crystalsEarned: Int,
    val legacy: Boolean = false,
    val school: String = "ARITHMETIC",
)
