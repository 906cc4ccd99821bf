package com.calnenex.mathwizard.data.db

/** The crystal purse; the id defaults to 0. */
data class WalletEntity(
    val id: Int = 0,
    val crystals: Int,
)
