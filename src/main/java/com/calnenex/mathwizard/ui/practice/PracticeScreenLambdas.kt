/*
 * Two composable button labels, each reading a practice string resource and showing it upper-cased
 * in the titleLarge style.
 */
package com.calnenex.mathwizard.ui.practice

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calnenex.mathwizard.R

internal object PracticeScreenLambdas {
    /**
     * Typed as a BoxScope extension so it can fill a Box-scoped content slot; uppercase() is
     * locale-invariant.
     */
    val nextLabel: @Composable (BoxScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.practice_next).uppercase(),
            style = MaterialTheme.typography.titleLarge)
    }
    /**
     * Same shape as nextLabel, using the start string.
     */
    val startLabel: @Composable (BoxScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.practice_start).uppercase(),
            style = MaterialTheme.typography.titleLarge)
    }
}
