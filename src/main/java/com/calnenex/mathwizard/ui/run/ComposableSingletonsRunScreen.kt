/*
 * Holds fixed composable content for the run screen: the leave-run dialog's body, title, cancel
 * and confirm labels, and an uppercased continue label. Each reads its text from string resources
 * when it is composed.
 */
package com.calnenex.mathwizard.ui.run

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.ui.theme.SpireColors

/**
 * Each value is a lambda built once with this object and reused, so callers pass the same instance
 * on every recomposition.
 */
internal object ComposableSingletonsRunScreen {

    internal val `lambda$1816500493`: @Composable () -> Unit = {
        Text(stringResource(R.string.run_leave_body))
    }


    internal val `lambda$1385583692`: @Composable () -> Unit = {
        Text(stringResource(R.string.run_leave_title))
    }


    /**
     * Cancel label in the normal text colour, in contrast with the confirm label below.
     */
    internal val `lambda$1055862791`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.run_leave_cancel),
            color = SpireColors.text,
        )
    }


    /**
     * Confirm label uses the danger colour, unlike cancel.
     */
    internal val `lambda$194029189`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.run_leave_confirm),
            color = SpireColors.danger,
        )
    }


    /**
     * Kotlin's uppercase() is locale-independent, so the label's casing does not change with the
     * device language.
     */
    internal val `lambda$-1056065434`: @Composable BoxScope.() -> Unit = {
        Text(stringResource(R.string.floor_continue).uppercase(), style = MaterialTheme.typography.titleLarge)
    }

}
