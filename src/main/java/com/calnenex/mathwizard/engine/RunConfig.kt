package com.calnenex.mathwizard.engine

/** The settings a run is constructed from. */
data class RunConfig(
    val seed: Long,
    val school: School = School.ARITHMETIC,
    val relaxed: Boolean = false,
    val playerMaxHp: Int = Balance.PLAYER_MAX_HP,
    val bonuses: RunBonuses = RunBonuses(),
    /** Whether problem difficulty follows the adaptive memory instead of the
     *  base difficulty curve. */
    val adaptive: Boolean = true,
)
