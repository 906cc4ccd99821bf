/*
 * Builds the row lambda for a lazy list, where each index picks the upgrade at that position and
 * renders it as an UpgradeCard wired to the buy callback.
 */
package com.calnenex.mathwizard.ui.upgrades

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.calnenex.mathwizard.engine.MetaProfile
import com.calnenex.mathwizard.engine.Upgrade

private fun upgradeItemContent(
    items: List<Upgrade>,
    profile: MetaProfile?,
    onBuy: (String) -> Unit
): @Composable (LazyItemScope.(Int) -> Unit) = { index ->
    UpgradeCard(items[index], profile ?: MetaProfile(), onBuy)
}
