package com.calnenex.mathwizard.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The game's own palette. School hues come from [accent]; everything else is a named role here.
 */
object SpireColors {
    // Backgrounds
    val Night = Color(0xFF120B24)
    val NightRaised = Color(0xFF170E30)
    val Surface = Color(0xFF1C1338)
    val SurfaceRaised = Color(0xFF2A1B55)
    val Ink = Color(0xFF2A0F1F)
    /**
     * Track and Outline share one value, but changing one does not change the other.
     */
    val Track = Color(0xFF3B3466)        // empty bars
    val Outline = Color(0xFF3B3466)

    // Text
    val Text = Color(0xFFF4EFFF)
    val TextMuted = Color(0xFFB4ACD8)

    // Meaningful colours
    val PlayerHp = Color(0xFF5EEAD4)     // your health
    /**
     * EnemyHp and Danger are the same red, kept as separate roles.
     */
    val EnemyHp = Color(0xFFFF4D6D)      // enemy health
    val Danger = Color(0xFFFF4D6D)
    val Success = Color(0xFF4ADE80)
    val Gold = Color(0xFFFFD166)
    val Crystal = Color(0xFF7DD3FC)
}
