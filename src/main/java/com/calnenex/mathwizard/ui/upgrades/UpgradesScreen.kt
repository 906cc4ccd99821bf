/*
 * Renders the upgrade shop from one `MetaProfile` value. The route gets feedback and the meta
 * store from the app container, builds an `UpgradesViewModel`, collects its profile flow and
 * passes a non-null profile to the stateless screen. The screen lists a header for each `Branch`
 * followed by that branch's upgrade cards. Each card reads level, prerequisite and next cost from
 * the profile to choose a maxed label, a requirement note or a buy button. Purchases go back up
 * through `onBuy` to the view model, and the screen redraws from the next profile it emits.
 */
package com.calnenex.mathwizard.ui.upgrades

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.Sfx
import com.calnenex.mathwizard.engine.Branch
import com.calnenex.mathwizard.engine.MetaProfile
import com.calnenex.mathwizard.engine.School
import com.calnenex.mathwizard.engine.Upgrade
import com.calnenex.mathwizard.engine.Upgrades
import com.calnenex.mathwizard.appContainer
import com.calnenex.mathwizard.ui.pixel.IconValue
import com.calnenex.mathwizard.ui.pixel.PixelButton
import com.calnenex.mathwizard.ui.pixel.PixelImage
import com.calnenex.mathwizard.ui.pixel.Sprites
import com.calnenex.mathwizard.ui.pixel.pixelPanel
import com.calnenex.mathwizard.ui.schools.schoolUi
import com.calnenex.mathwizard.ui.theme.Spacing
import com.calnenex.mathwizard.ui.theme.SpireColors

/**
 * The upgrades screen: every branch as a header followed by its upgrade cards, bought with
 * crystals. A maxed upgrade shows its state instead of a buy button.
 */
@Composable
fun UpgradesRoute(onBack: () -> Unit) {
    // The application context is used so that the container lookups, including the one captured by
    // the factory lambda, do not hold on to an activity context.
    val context = LocalContext.current.applicationContext
    val feedback = context.appContainer.feedback
    // The factory runs only when this `ViewModelStoreOwner` has no `UpgradesViewModel` yet. Later
    // recompositions get back the existing instance.
    val viewModel: UpgradesViewModel = viewModel(
        factory = viewModelFactory { initializer { UpgradesViewModel(context.appContainer.meta) } },
    )
    // Collection pauses while the lifecycle is below STARTED. The value is null until the profile
    // flow first emits.
    val state by viewModel.profile.collectAsStateWithLifecycle()
    // Before the first emission, cards are drawn from a default `MetaProfile`. The `canBuy` check
    // in `onBuy` also reads that default.
    val profile = state ?: MetaProfile()
    UpgradesScreen(
        profile = profile,
        onBuy = { id ->
            // Chime only for a purchase that can go through.
            if (profile.canBuy(id)) feedback.play(Sfx.BUY)
            viewModel.buy(id)
        },
        onBack = onBack,
    )
}

/**
 * Stateless screen: it draws whatever profile it is given and reports buy and back taps through
 * its callbacks, so it can be previewed or tested without the view model.
 */
@Composable
fun UpgradesScreen(profile: MetaProfile, onBuy: (String) -> Unit, onBack: () -> Unit) {
    // `safeDrawingPadding` keeps both the header and the list clear of system bars and display
    // cutouts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SpireColors.night)
            .safeDrawingPadding(),
    ) {
        // The crystal balance sits on the right of the header.
        ScreenHeader(stringResource(R.string.upgrades_title), onBack) {
            IconValue(Sprites.crystal, profile.crystals.toString(), SpireColors.crystal)
        }

        // Flattens every branch into one scrolling list: a header item, then that branch's upgrade
        // items, repeated for each branch.
        LazyColumn(
            contentPadding = PaddingValues(horizontal = Spacing.m, vertical = Spacing.s),
            verticalArrangement = Arrangement.spacedBy(Spacing.s),
        ) {
            // Sections appear in `Branch.entries` declaration order. Within a section, upgrades
            // keep their order in `Upgrades.all`.
            for (branch in Branch.entries) {
                // Lazy list keys must be unique across the whole list, and branch names share that
                // key space with upgrade ids. For example, the VITALITY header key and the
                // "vitality" upgrade key differ only by case.
                item(key = branch.name) { BranchHeader(branch) }
                // A branch with no matching upgrades still gets its header.
                val upgrades = Upgrades.all.filter { it.branch == branch }
                items(upgrades, key = { it.id }) { upgrade ->
                    UpgradeCard(upgrade, profile, onBuy)
                }
            }
        }
    }
}

/**
 * Header row: a back button, the uppercased title, and an optional trailing slot.
 */
@Composable
fun ScreenHeader(
    title: String,
    onBack: () -> Unit,
    trailing: @Composable () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.m, vertical = Spacing.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val backLabel = stringResource(R.string.upgrades_back)
        // The button shows only an image, so the semantics label is what a screen reader announces
        // for it.
        PixelButton(
            onClick = onBack,
            modifier = Modifier
                .size(52.dp)
                .semantics { contentDescription = backLabel },
            fill = SpireColors.surfaceRaised,
            contentColor = SpireColors.text,
            content = { PixelImage(Sprites.back, modifier = Modifier.size(30.dp)) },
        )
        Spacer(Modifier.width(Spacing.m))
        // Weight 1f gives the title all leftover width, which pushes the trailing slot to the
        // right edge.
        Text(
            title.uppercase(),
            style = MaterialTheme.typography.headlineMedium,
            color = SpireColors.text,
            modifier = Modifier.weight(1f),
        )
        // The default slot is empty, so without it the row ends with the title.
        trailing()
    }
}

/**
 * Section title for one branch, drawn with the icon and string resources chosen by `branchUi`.
 */
@Composable
private fun BranchHeader(branch: Branch) {
    val ui = branchUi(branch)
    // The top padding adds to the list's `spacedBy` gap, separating each section from the cards
    // above it.
    Row(
        modifier = Modifier.padding(top = Spacing.m, bottom = Spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PixelImage(ui.icon, modifier = Modifier.size(28.dp))
        Spacer(Modifier.width(Spacing.s))
        Column {
            Text(
                stringResource(ui.name).uppercase(),
                style = MaterialTheme.typography.headlineMedium,
                color = SpireColors.gold,
            )
            Text(
                stringResource(ui.description),
                style = MaterialTheme.typography.bodyMedium,
                color = SpireColors.textMuted,
            )
        }
    }
}

/**
 * One upgrade row. What it shows depends on whether the upgrade is maxed, whether its prerequisite
 * is met and what its next level costs.
 */
@Composable
internal fun UpgradeCard(upgrade: Upgrade, profile: MetaProfile, onBuy: (String) -> Unit) {
    // `upgradeUi` throws for an id it cannot map, so every upgrade in `Upgrades.all` needs a case
    // there or a matching school unlock.
    val ui = upgradeUi(upgrade.id)
    val level = profile.level(upgrade.id)
    val met = profile.prerequisiteMet(upgrade.id)
    val cost = profile.nextCost(upgrade.id) // null once maxed
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .pixelPanel(tone = if (met) SpireColors.track else SpireColors.ink)
            .padding(Spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Locked cards show a lock instead of the icon.
        PixelImage(if (met) ui.icon else Sprites.lock, modifier = Modifier.size(40.dp))
        Spacer(Modifier.width(Spacing.m))

        Column(modifier = Modifier.weight(1f)) {
            Text(
                stringResource(ui.name),
                style = MaterialTheme.typography.titleLarge,
                color = if (met) SpireColors.text else SpireColors.textMuted,
            )
            Text(
                stringResource(ui.description),
                style = MaterialTheme.typography.bodyMedium,
                color = SpireColors.textMuted,
            )
            Spacer(Modifier.height(Spacing.s))
            LevelPips(level, upgrade.maxLevel)
        }
        Spacer(Modifier.width(Spacing.s))

        // Branch order matters: a maxed upgrade shows its owned or max label even if its
        // prerequisite is not met. Only non-maxed upgrades reach the requirement or buy cases.
        when {
            // With `maxLevel` 1 the label reads owned; with any higher `maxLevel` it reads max.
            cost == null ->
                Text(
                    stringResource(if (upgrade.maxLevel == 1) R.string.upgrade_owned else R.string.upgrade_max).uppercase(),
                    style = MaterialTheme.typography.titleLarge,
                    color = SpireColors.gold,
                )
            !met -> {
                // Reaching this branch requires the upgrade to have a `requires` id, because `!!`
                // throws otherwise. That id must also be mappable by `upgradeUi`.
                val requiresName = stringResource(upgradeUi(upgrade.requires!!).name)
                Text(
                    stringResource(R.string.upgrade_requires, requiresName, upgrade.requiresLevel),
                    style = MaterialTheme.typography.labelMedium,
                    color = SpireColors.textMuted,
                    modifier = Modifier.width(88.dp),
                )
            }
            else -> {
                // Combines the upgrade name and cost into the spoken label. `cost` is non-null
                // here because the first `when` case handled null.
                val description = stringResource(R.string.upgrade_buy_cd, stringResource(ui.name), cost)
                // The button and its price show whenever the prerequisite is met. Whether it can
                // be pressed depends on `canBuy`.
                PixelButton(
                    onClick = { onBuy(upgrade.id) },
                    enabled = profile.canBuy(upgrade.id),
                    fill = SpireColors.crystal,
                    // The buy button labels what it buys, so talkback says more than the cost.
                    modifier = Modifier.semantics { contentDescription = description },
                    content = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            PixelImage(Sprites.crystal, modifier = Modifier.size(16.dp))
                            Spacer(Modifier.width(4.dp))
                            Text(cost.toString(), style = MaterialTheme.typography.titleLarge)
                        }
                    },
                )
            }
        }
    }
}

/** Level as filled pips out of the maximum. */
@Composable
private fun LevelPips(level: Int, max: Int) {
    // Level and maximum are formatted into one spoken description that stands in for the pips.
    val description = stringResource(R.string.upgrade_level, level, max)
    Row(
        modifier = Modifier.semantics { contentDescription = description },
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Draws `max` pips and fills pip i when i < level. For example, level 2 of 3 fills pips 0
        // and 1 and leaves pip 2 as track. Each pip is a 12dp ink square, padded by 2dp, with an
        // 8dp colored inner square.
        repeat(max) { i ->
            Box(
                Modifier
                    .size(12.dp)
                    .background(SpireColors.ink)
                    .padding(2.dp)
                    .background(if (i < level) SpireColors.crystal else SpireColors.track),
            )
        }
    }
}

/**
 * The `when` over the enum is exhaustive, so adding a `Branch` entry will not compile until it is
 * mapped here.
 */
private fun branchUi(branch: Branch) = when (branch) {
    Branch.SCHOOLS -> LabelUi(Sprites.branchSchools, R.string.branch_schools, R.string.branch_schools_desc)
    Branch.VITALITY -> LabelUi(Sprites.branchVitality, R.string.branch_vitality, R.string.branch_vitality_desc)
    Branch.FOCUS -> LabelUi(Sprites.branchFocus, R.string.branch_focus, R.string.branch_focus_desc)
    Branch.ARCANA -> LabelUi(Sprites.branchArcana, R.string.branch_arcana, R.string.branch_arcana_desc)
}

/** School unlocks take their school's name and share one description. */
private fun upgradeUi(id: String): LabelUi {
    // The icon is looked up before the id match, so school unlocks also get their sprite from
    // `Sprites.upgrade(id)`.
    val icon = Sprites.upgrade(id)
    return when (id) {
        "vitality" -> LabelUi(icon, R.string.upgrade_vitality, R.string.upgrade_vitality_desc)
        "second_wind" -> LabelUi(icon, R.string.upgrade_second_wind, R.string.upgrade_second_wind_desc)
        "power" -> LabelUi(icon, R.string.upgrade_power, R.string.upgrade_power_desc)
        "focus" -> LabelUi(icon, R.string.upgrade_focus, R.string.upgrade_focus_desc)
        "hint" -> LabelUi(icon, R.string.upgrade_hint, R.string.upgrade_hint_desc)
        "starting_relic" -> LabelUi(icon, R.string.upgrade_starting_relic, R.string.upgrade_starting_relic_desc)
        "relic_insight" -> LabelUi(icon, R.string.upgrade_relic_insight, R.string.upgrade_relic_insight_desc)
        else -> {
            // Any id not matched above is searched for among the schools by comparing it with
            // `Upgrades.unlockFor(school)`. If nothing matches, `error` throws
            // `IllegalStateException` during composition.
            val school = School.entries.firstOrNull { Upgrades.unlockFor(it) == id }
                ?: error("No UI for upgrade $id")
            // The school's own name from `schoolUi` labels the card, with the shared school-unlock
            // description.
            LabelUi(icon, schoolUi(school).name, R.string.upgrade_school_desc)
        }
    }
}
