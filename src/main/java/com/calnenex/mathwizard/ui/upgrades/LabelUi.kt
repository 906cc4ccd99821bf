/*
 * Bundles an icon sprite with integer name and description values for one label.
 */
package com.calnenex.mathwizard.ui.upgrades

import com.calnenex.mathwizard.ui.pixel.PixelSprite

internal data class LabelUi(
    val icon: PixelSprite,
    val name: Int,
    val description: Int
)
