package com.calnenex.mathwizard.ui.run

import com.calnenex.mathwizard.engine.School

/**
 * How a run is set up. [Daily] is tied to one day; [Spire] is a run for a chosen school.
 */
sealed interface RunMode {
    /** The run for the day given by [epochDay]. */
    data class Daily(val epochDay: Long) : RunMode

    /** A run for the given [school]. */
    data class Spire(val school: School) : RunMode
}
