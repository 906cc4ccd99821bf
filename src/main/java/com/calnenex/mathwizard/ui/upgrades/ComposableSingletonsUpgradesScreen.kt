/*
 * Holds two shared composable lambdas: one draws a "<" in the large title style inside a box
 * scope, and the other draws nothing.
 */
package com.calnenex.mathwizard.ui.upgrades

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsUpgradesScreen {
  val `lambda-1`: @Composable BoxScope.() -> Unit = @Composable {
        Text(text = "<", style = MaterialTheme.typography.titleLarge)
    }

  val `lambda-2`: @Composable () -> Unit = @Composable {
  }
}
