package com.calnenex.mathwizard.ui.pixel

/**
 * Maps mnemonic cell-codes to ARGB values. The sprite parser only interprets
 * the fixed key set below — art can't invent new color slots, only reshape within these.
 *
 * Single-letter pixel codes (used inside the art template strings):
 * K=outline P=pupil 1=base 2=light 3=shadow E=eye A=accent W=white
 */
data class Palette(
    val outline: Long,
    val base: Long,
    val light: Long,
    val shadow: Long,
    val eye: Long,
    val accent: Long,
    val pupil: Long = 0xFF1A0D10,
    val white: Long = 0xFFFFF6E0
) {
    /**
     * Keys must match the template letters, or PixelSprite's getValue throws. '.' needs no entry
     * because transparent cells are never looked up.
     */
    fun toMap(): Map<Char, Long> = mapOf(
        'K' to outline,
        '1' to base,
        '2' to light,
        '3' to shadow,
        'E' to eye,
        'P' to pupil,
        'A' to accent,
        'W' to white
    )
}
