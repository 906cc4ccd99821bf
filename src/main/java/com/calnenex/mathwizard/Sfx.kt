/*
 * Pairs each sound effect with the raw audio resource id kept in res.
 */
package com.calnenex.mathwizard

// Sound effects aur unke raw resource IDs
enum class Sfx(val res: Int) {
    CLICK(R.raw.sfx_click),
    HIT(R.raw.sfx_hit),
    CRITICAL(R.raw.sfx_critical),
    MISS(R.raw.sfx_miss),
    SHIELD(R.raw.sfx_shield),
    FLOOR(R.raw.sfx_floor),
    BOSS(R.raw.sfx_boss),
    RELIC(R.raw.sfx_relic),
    BUY(R.raw.sfx_buy),
    GAME_OVER(R.raw.sfx_gameover)
}
