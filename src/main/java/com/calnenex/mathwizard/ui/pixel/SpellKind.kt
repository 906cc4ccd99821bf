package com.calnenex.mathwizard.ui.pixel

/** What kind of effect to play. */
enum class SpellKind { HIT, CRITICAL, HURT }
