/*
 * Builds the app's Compose navigation graph, mapping each route to its screen and turning screen
 * callbacks into navigation calls or activity launches. Screens read persistent flows from the app
 * container's meta store and the feedback store's sound and music flags, each collected with
 * lifecycle awareness and a default value shown until the first emission. Run routes carry their
 * school, day or level as path arguments, which are parsed back into enums or a Long. A finished
 * Spire run pops back to HOME and a daily run back to DAILY, while the other screens drop only
 * their own entry.
 */
package com.calnenex.mathwizard.ui

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.calnenex.mathwizard.DifficultyActivity
import com.calnenex.mathwizard.Sfx
import com.calnenex.mathwizard.appContainer
import com.calnenex.mathwizard.data.Records
import com.calnenex.mathwizard.engine.MetaProfile
import com.calnenex.mathwizard.engine.PracticeLevel
import com.calnenex.mathwizard.engine.School
import com.calnenex.mathwizard.engine.Streaks
import com.calnenex.mathwizard.epochDayNow
import com.calnenex.mathwizard.ui.daily.DailyScreen
import com.calnenex.mathwizard.ui.home.HomeScreen
import com.calnenex.mathwizard.ui.practice.PracticeRoute
import com.calnenex.mathwizard.ui.practice.PracticeSetupScreen
import com.calnenex.mathwizard.ui.run.RunMode
import com.calnenex.mathwizard.ui.run.RunRoute
import com.calnenex.mathwizard.ui.schools.SchoolSelectScreen
import com.calnenex.mathwizard.ui.settings.SettingsRoute
import com.calnenex.mathwizard.ui.stats.StatsRoute
import com.calnenex.mathwizard.ui.upgrades.UpgradesRoute

@Composable
fun MathWizardNavHost() {
    // Remembered so the same controller and back stack survive recomposition.
    val nav = rememberNavController()
    val context = LocalContext.current
    val meta = context.appContainer.meta
    val feedback = context.appContainer.feedback

    NavHost(navController = nav, startDestination = Routes.HOME) {
        composable(Routes.HOME) {
            // Until the stores emit, the defaults stand in, so a fresh Records() and MetaProfile()
            // supply the first frame's floor, run and crystal counts.
            val records by meta.records.collectAsStateWithLifecycle(initialValue = Records())
            val profile by meta.profile.collectAsStateWithLifecycle(initialValue = MetaProfile())
            val dailyResults by meta.dailyResults.collectAsStateWithLifecycle(initialValue = emptyList())
            val sound by feedback.soundOn.collectAsStateWithLifecycle()
            val music by feedback.musicOn.collectAsStateWithLifecycle()
            // Remembered so the day is read once while this entry stays composed, keeping
            // dailyDone and the streak consistent across recompositions.
            val today = remember { epochDayNow() }
            // With only arithmetic unlocked, play skips the school picker
            val arithmeticOnly = profile.unlockedSchools == listOf(School.ARITHMETIC)
            // dailyDone is true when any stored result has today's epoch day. The streak is
            // computed over the set of played days, so several results on one day count once.
            HomeScreen(
                bestFloor = records.bestFloor,
                runs = records.runsPlayed,
                crystals = profile.crystals,
                soundOn = sound,
                musicOn = music,
                dailyDone = dailyResults.any { it.epochDay == today },
                dailyBonus = Streaks.current(dailyResults.map { it.epochDay }.toSet(), today),
                onClimb = { nav.navigate(if (arithmeticOnly) Routes.run(School.ARITHMETIC) else Routes.SCHOOLS) },
                onDaily = { nav.navigate(Routes.DAILY) },
                onPractice = { nav.navigate(Routes.PRACTICE) },
                onUpgrades = { nav.navigate(Routes.UPGRADES) },
                onClassic = { context.startActivity(Intent(context, DifficultyActivity::class.java)) },
                onStats = { nav.navigate(Routes.STATS) },
                onSettings = { nav.navigate(Routes.SETTINGS) },
                onToggleSound = { feedback.setSound(!sound); feedback.play(Sfx.CLICK) },
                onToggleMusic = { feedback.setMusic(!music) },
            )
        }
        // Tapping a locked school sends the player to upgrades instead of starting a run.
        composable(Routes.SCHOOLS) {
            val profile by meta.profile.collectAsStateWithLifecycle(initialValue = MetaProfile())
            val bestBySchool by meta.bestBySchool.collectAsStateWithLifecycle(initialValue = emptyMap())
            SchoolSelectScreen(
                profile = profile,
                bestBySchool = bestBySchool,
                onPick = { nav.navigate(Routes.run(it)) },
                onLocked = { nav.navigate(Routes.UPGRADES) },
                onBack = { nav.popBackStack() },
            )
        }
        composable(
            Routes.RUN_PATTERN,
            arguments = listOf(navArgument("school") { type = NavType.StringType }),
        ) { entry ->
            val school = School.valueOf(entry.arguments?.getString("school") ?: "ARITHMETIC")
            // Popping to HOME with inclusive false removes the run and the school picker together,
            // so leaving a run lands on the home screen.
            RunRoute(RunMode.Spire(school)) { nav.popBackStack(Routes.HOME, inclusive = false) }
        }
        composable(Routes.DAILY) {
            val dailyResults by meta.dailyResults.collectAsStateWithLifecycle(initialValue = emptyList())
            val today = remember { epochDayNow() }
            DailyScreen(
                today = today,
                results = dailyResults,
                onStart = { nav.navigate(Routes.dailyRun(today)) },
                onBack = { nav.popBackStack() },
            )
        }
        composable(
            Routes.DAILY_RUN_PATTERN,
            arguments = listOf(navArgument("day") { type = NavType.LongType }),
        ) { entry ->
            val day = entry.arguments?.getLong("day") ?: epochDayNow()
            // Returns to the daily screen rather than home, so the just-recorded result is visible
            // there.
            RunRoute(RunMode.Daily(day)) { nav.popBackStack(Routes.DAILY, inclusive = false) }
        }
        composable(Routes.PRACTICE) {
            val profile by meta.profile.collectAsStateWithLifecycle(initialValue = MetaProfile())
            PracticeSetupScreen(
                profile = profile,
                onStart = { school, level -> nav.navigate(Routes.practiceRun(school, level)) },
                onBack = { nav.popBackStack() },
            )
        }
        composable(
            Routes.PRACTICE_RUN_PATTERN,
            arguments = listOf(
                navArgument("school") { type = NavType.StringType },
                navArgument("level") { type = NavType.StringType },
            ),
        ) { entry ->
            val school = School.valueOf(entry.arguments?.getString("school") ?: "ARITHMETIC")
            // Like school above, a missing level falls back to EASY, and an unknown name makes
            // valueOf throw.
            val level = PracticeLevel.valueOf(entry.arguments?.getString("level") ?: "EASY")
            // A single pop returns to the practice setup screen, so another school and level can
            // be chosen.
            PracticeRoute(school, level) { nav.popBackStack() }
        }
        // These three routes take only a back callback, and each one drops just its own entry from
        // the back stack.
        composable(Routes.UPGRADES) { UpgradesRoute { nav.popBackStack() } }
        composable(Routes.STATS) { StatsRoute { nav.popBackStack() } }
        composable(Routes.SETTINGS) { SettingsRoute { nav.popBackStack() } }
    }
}
