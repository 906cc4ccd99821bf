/*
 * Holds two shared composable lambdas for home-screen button content. One is a large, upper-cased
 * climb label for a Box-scoped button. The other is a muted classic label for a Row-scoped button.
 */
package com.calnenex.mathwizard.ui.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.ui.theme.SpireColors
import java.util.Locale

/**
 * Each lambda is built once, along with this object, and every reference to it shares that
 * instance. The climb label uses Locale.ROOT upper-casing, so its casing does not depend on
 * locale.
 */
object ComposableSingletonsHomeScreen {
    /** Label of the climb button. */
    internal val `lambda$1317775150`: @Composable BoxScope.() -> Unit = {
        Text(
            stringResource(R.string.home_climb).uppercase(Locale.ROOT),
            style = MaterialTheme.typography.titleLarge
        )
    }

    /** Label of the classic-mode text button. */
    internal val `lambda$-699724542`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.home_classic),
            color = SpireColors.textMuted,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
