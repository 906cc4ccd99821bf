package com.calnenex.mathwizard.engine

/** The four talent trees. */
enum class Branch { SCHOOLS, VITALITY, FOCUS, ARCANA }
