package com.calnenex.mathwizard.data.db

/** A school's best floor. */
data class SchoolBestRow(val school: String, val bestFloor: Int)
