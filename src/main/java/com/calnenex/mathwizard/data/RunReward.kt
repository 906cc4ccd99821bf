/*
 * Returned by recordRun when a run settles: crystals, record flag and best floor.
 */
package com.calnenex.mathwizard.data

data class RunReward(val crystals: Int, val newRecord: Boolean, val bestFloor: Int)
