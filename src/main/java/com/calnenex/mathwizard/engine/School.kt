package com.calnenex.mathwizard.engine

/** A math school. */
enum class School {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal-based values.
     */
    ARITHMETIC, FRACTIONS, ALGEBRA, POWERS, GEOMETRY, SEQUENCES,
}
