/*
 * Supplies two fixed BoxScope composables for the summary screen's home and again labels, each
 * uppercased and set in titleLarge type.
 */
package com.calnenex.mathwizard.ui.run

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calnenex.mathwizard.R

/**
 * Both values are built once in this object and shared by every composition.
 */
internal object ComposableSingletonsSummaryScreen {

    internal val `lambda$-870935846`: @Composable BoxScope.() -> Unit = {
        Text(stringResource(R.string.summary_home).uppercase(), style = MaterialTheme.typography.titleLarge)
    }


    internal val `lambda$1593859815`: @Composable BoxScope.() -> Unit = {
        Text(stringResource(R.string.summary_again).uppercase(), style = MaterialTheme.typography.titleLarge)
    }

}
