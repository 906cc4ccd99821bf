package com.calnenex.mathwizard

/** The two ways a battle can end. */
enum class BattleResult { WIN, LOSE }
