package com.calnenex.mathwizard.ui.pixel

/** Particle: angle, speed, jitter, light/dark tint. */
internal data class Particle(
    val angle: Float,
    val speed: Float,
    val jitter: Float,
    val light: Boolean
)
