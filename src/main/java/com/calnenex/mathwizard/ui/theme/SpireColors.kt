package com.calnenex.mathwizard.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The game's own palette. School hues come from [accent]; everything else is a named role here.
 */
object SpireColors {
    // Backgrounds
    val night = Color(0xFF120B24)
    val nightRaised = Color(0xFF170E30)
    val surface = Color(0xFF1C1338)
    val surfaceRaised = Color(0xFF2A1B55)
    val ink = Color(0xFF2A0F1F)
    /**
     * [track] and [outline] share one value, but changing one does not change the other.
     */
    val track = Color(0xFF3B3466)        // empty bars
    val outline = Color(0xFF3B3466)

    // Text
    val text = Color(0xFFF4EFFF)
    val textMuted = Color(0xFFB4ACD8)

    // Meaningful colours
    val playerHp = Color(0xFF5EEAD4)     // your health
    /**
     * [enemyHp] and [danger] are the same red, kept as separate roles.
     */
    val enemyHp = Color(0xFFFF4D6D)      // enemy health
    val danger = Color(0xFFFF4D6D)
    val success = Color(0xFF4ADE80)
    val gold = Color(0xFFFFD166)
    val crystal = Color(0xFF7DD3FC)
}
