/*
 * Keeps the whole upgrade tree as one flat list whose prerequisites point at other entries by id
 * string. byId turns such an id back into an Upgrade, and unlockFor builds the id that unlocks a
 * school, so every string used there must match an id in the list.
 */
package com.calnenex.mathwizard.engine

/** The upgrade tree and the per-level effect sizes. */
object Upgrades {
    const val VITALITY_HP = 10
    const val SECOND_WIND_HEAL = 3
    const val FOCUS_TIME = 0.08
    const val POWER_DAMAGE = 0.05

    /**
     * A requires entry needs that upgrade at requiresLevel, default 1; relic_insight needs power
     * at level 2.
     */
    val all: List<Upgrade> = listOf(
        Upgrade("vitality", Branch.VITALITY, listOf(20, 35, 55, 80, 110)),
        Upgrade("second_wind", Branch.VITALITY, listOf(30, 50, 80), requires = "vitality"),

        Upgrade("focus", Branch.FOCUS, listOf(20, 35, 55, 80)),
        Upgrade("hint", Branch.FOCUS, listOf(40, 70, 110), requires = "focus"),

        Upgrade("power", Branch.ARCANA, listOf(25, 40, 60, 85, 115)),
        Upgrade("relic_insight", Branch.ARCANA, listOf(120), requires = "power", requiresLevel = 2),
        Upgrade("starting_relic", Branch.ARCANA, listOf(150), requires = "relic_insight"),

        // School unlocks form a chain; arithmetic needs none.
        Upgrade("school_fractions", Branch.SCHOOLS, listOf(40)),
        Upgrade("school_algebra", Branch.SCHOOLS, listOf(80), requires = "school_fractions"),
        Upgrade("school_powers", Branch.SCHOOLS, listOf(120), requires = "school_algebra"),
        Upgrade("school_geometry", Branch.SCHOOLS, listOf(160), requires = "school_powers"),
        Upgrade("school_sequences", Branch.SCHOOLS, listOf(200), requires = "school_geometry"),
    )

    /**
     * Lowercases the enum name, e.g. School.SEQUENCES gives "school_sequences", matching the
     * SCHOOLS entries above.
     */
    fun unlockFor(school: School): String? =
        if (school == School.ARITHMETIC) null else "school_${school.name.lowercase()}"

    /**
     * Searches the list in order and throws IllegalArgumentException for an id not present.
     */
    fun byId(id: String): Upgrade = all.firstOrNull { it.id == id }
        ?: throw IllegalArgumentException("Unknown upgrade $id")
}
