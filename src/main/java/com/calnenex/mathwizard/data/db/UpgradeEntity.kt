package com.calnenex.mathwizard.data.db

/** An upgrade and its level. */
data class UpgradeEntity(
    val id: String,
    val level: Int,
)
