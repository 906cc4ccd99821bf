/*
 * Turns a per-upgrade key function into an index-based one by reading the upgrade at the given
 * position.
 */
package com.calnenex.mathwizard.ui.upgrades

import com.calnenex.mathwizard.engine.Upgrade

private class ItemKeyFunction(
    private val key: (Upgrade) -> Any,
    private val items: List<Upgrade>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
