package com.calnenex.mathwizard.ui.run

import androidx.annotation.StringRes

// String resources for a relic's display name and effect description.
data class RelicUi(@StringRes val name: Int, @StringRes val description: Int)
