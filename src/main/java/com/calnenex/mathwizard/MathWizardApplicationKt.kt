@file:JvmName("MathWizardApplicationKt")

package com.calnenex.mathwizard

import android.content.Context

/** Shortcut jo koi bhi Context se [AppContainer] tak pohanch jaye. */
val Context.appContainer: AppContainer
    get() = (applicationContext as MathWizardApplication).container
