/*
 * Holds one shared composable lambda for the daily start label. It upper-cases the localized
 * string with Locale.ROOT, so the casing does not change with the device locale.
 */
package com.calnenex.mathwizard.ui.daily

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calnenex.mathwizard.R
import java.util.Locale

object ComposableSingletonsDailyScreen {
    /** Label of the daily start button. */
    internal val `lambda$717511335`: @Composable BoxScope.() -> Unit = {
        Text(
            stringResource(R.string.daily_start).uppercase(Locale.ROOT),
            style = MaterialTheme.typography.titleLarge
        )
    }
}
