package com.calnenex.mathwizard.engine

/** `costs[i]` is the price of level `i + 1`, so the list length is the top level. */
data class Upgrade(
    val id: String,
    val branch: Branch,
    val costs: List<Int>,
    val requires: String? = null,
    val requiresLevel: Int = 1,
) {
    /**
     * Level 0 means not bought. requiresLevel defaults to 1.
     */
    val maxLevel: Int get() = costs.size
}
