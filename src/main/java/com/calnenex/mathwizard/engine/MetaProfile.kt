package com.calnenex.mathwizard.engine

/**
 * Meta-progression state. Mined [crystals] are spent on the [Upgrades]; [levels] maps an
 * upgrade id to the number of purchased ranks.
 */
data class MetaProfile(
    val crystals: Int = 0,
    val levels: Map<String, Int> = emptyMap(),
) {
    /**
     * An id with no purchased ranks, or one never seen, counts as level 0.
     */
    fun level(id: String): Int = levels[id] ?: 0

    fun isMaxed(id: String): Boolean = level(id) >= Upgrades.byId(id).maxLevel

    /** Whether the upgrade's prerequisite is banked (always true when it has none). */
    fun prerequisiteMet(id: String): Boolean {
        val upgrade = Upgrades.byId(id)
        return upgrade.requires == null || level(upgrade.requires) >= upgrade.requiresLevel
    }

    /** Cost of the next rank, or null if maxed. */
    fun nextCost(id: String): Int? = Upgrades.byId(id).costs.getOrNull(level(id))

    fun canBuy(id: String): Boolean {
        // Once level reaches the size of the cost list there is no next rank, so a maxed upgrade
        // is never buyable.
        val cost = nextCost(id) ?: return false
        return prerequisiteMet(id) && crystals >= cost
    }

    /** Buy the next rank, or null if it can't be bought. */
    fun buy(id: String): MetaProfile? {
        if (!canBuy(id)) return null
        // canBuy just returned true, so nextCost is non-null here. The result is a new profile and
        // this one is unchanged.
        return copy(
            crystals = crystals - nextCost(id)!!,
            levels = levels + (id to level(id) + 1),
        )
    }

    /**
     * A school is selectable if it has no [Upgrades.unlockFor] (always-available schools)
     * or its unlock upgrade has been bought at least once.
     */
    fun isUnlocked(school: School): Boolean =
        Upgrades.unlockFor(school)?.let { level(it) > 0 } ?: true

    /**
     * Recomputed on each read, in School.entries order.
     */
    val unlockedSchools: List<School>
        get() = School.entries.filter { isUnlocked(it) }

    /** The permanent stat boosts these purchases grant. */
    fun bonuses(): RunBonuses = RunBonuses(
        maxHpBonus = Upgrades.VITALITY_HP * level("vitality"),
        floorHealBonus = Upgrades.SECOND_WIND_HEAL * level("second_wind"),
        timeMultiplier = 1.0 + Upgrades.FOCUS_TIME * level("focus"),
        damageMultiplier = 1.0 + Upgrades.POWER_DAMAGE * level("power"),
        hints = level("hint"),
        relicOfferSize = Relics.OFFER_SIZE + level("relic_insight"),
        startingRelic = level("starting_relic") > 0,
    )
}
