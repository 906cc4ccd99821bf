/*
 * Root composable: applies the app theme around the navigation host.
 */
package com.calnenex.mathwizard.ui

import androidx.compose.runtime.Composable
import com.calnenex.mathwizard.ui.theme.MathWizardTheme

@Composable
fun MathWizardApp() {
    MathWizardTheme {
        MathWizardNavHost()
    }
}
