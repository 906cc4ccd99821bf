/*
 * Hosts the Compose UI, drawing edge to edge with the navigation host wrapped in the app theme. It
 * also tells the application container's feedback object when the activity becomes visible or
 * stops.
 */
package com.calnenex.mathwizard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.calnenex.mathwizard.ui.MathWizardNavHost
import com.calnenex.mathwizard.ui.theme.MathWizardTheme

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            MathWizardTheme {
                MathWizardNavHost()
            }
        }
    }

    // Feedback ko batayein ke app visible hai ya background mein gayi
    override fun onStart() {
        super.onStart()
        appContainer.feedback.onForeground()
    }

    override fun onStop() {
        // The feedback object is told before super.onStop, mirroring onStart, where it is told
        // after super.onStart.
        appContainer.feedback.onBackground()
        super.onStop()
    }
}
