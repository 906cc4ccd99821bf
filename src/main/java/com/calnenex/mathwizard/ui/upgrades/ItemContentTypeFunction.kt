/*
 * Turns a per-upgrade content-type function into an index-based one by looking up the upgrade at
 * that list position.
 */
package com.calnenex.mathwizard.ui.upgrades

import com.calnenex.mathwizard.engine.Upgrade

private class ItemContentTypeFunction(
    private val contentType: (Upgrade) -> Any?,
    private val items: List<Upgrade>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
