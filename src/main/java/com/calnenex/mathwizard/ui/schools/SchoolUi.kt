package com.calnenex.mathwizard.ui.schools

import androidx.annotation.StringRes

/** String resources naming and describing a school. */
data class SchoolUi(
    @StringRes val name: Int,
    @StringRes val description: Int,
)
