package com.calnenex.mathwizard

import android.app.Application

/**
 * The appContainer extension casts applicationContext to this class, so this must be the app's
 * Application class.
 */
class MathWizardApplication : Application() {

    // App-wide dependency container, pehli dafa use hone par banta hai.
    val container: AppContainer by lazy { AppContainer(this) }

}
