/*
 * A single shared function object that ignores its argument and always returns null.
 */
package com.calnenex.mathwizard.ui.upgrades

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? = null
}
