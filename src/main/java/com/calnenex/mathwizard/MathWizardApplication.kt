package com.calnenex.mathwizard

import android.app.Application
import android.content.Context

/**
 * The appContainer extension casts applicationContext to this class, so this must be the app's
 * Application class.
 */
class MathWizardApplication : Application() {

    // App-wide dependency container, pehli dafa use hone par banta hai.
    val container: AppContainer by lazy { AppContainer(this) }

}

/** Shortcut jo koi bhi Context se [AppContainer] tak pohanch jaye. */
val Context.appContainer: AppContainer
    get() = (applicationContext as MathWizardApplication).container
