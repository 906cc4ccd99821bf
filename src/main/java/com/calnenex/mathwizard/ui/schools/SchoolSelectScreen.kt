/*
 * Renders a scrollable list of schools under a header, each as a tappable card showing its sprite,
 * name, description and a status line. SchoolSelectScreen reads lock state from the profile and
 * best scores from the map, passes them down to SchoolCard, and routes taps to the pick or locked
 * callback. SchoolCard only draws its row and forwards the click, holding no state of its own.
 */
package com.calnenex.mathwizard.ui.schools

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.calnenex.mathwizard.R
import com.calnenex.mathwizard.engine.MetaProfile
import com.calnenex.mathwizard.engine.School
import com.calnenex.mathwizard.ui.pixel.PixelImage
import com.calnenex.mathwizard.ui.pixel.pixelPanel
import com.calnenex.mathwizard.ui.pixel.Sprites
import com.calnenex.mathwizard.ui.theme.Spacing
import com.calnenex.mathwizard.ui.theme.SpireColors
import com.calnenex.mathwizard.ui.theme.accent
import com.calnenex.mathwizard.ui.upgrades.ScreenHeader

/** Lists every school; tapping a locked one reports through [onLocked] instead of [onPick]. */
@Composable
fun SchoolSelectScreen(
    profile: MetaProfile,
    bestBySchool: Map<School, Int>,
    onPick: (School) -> Unit,
    onLocked: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SpireColors.night)
            .safeDrawingPadding(),
    ) {
        ScreenHeader(stringResource(R.string.schools_title), onBack)
        LazyColumn(
            contentPadding = PaddingValues(horizontal = Spacing.m, vertical = Spacing.s),
            verticalArrangement = Arrangement.spacedBy(Spacing.s),
        ) {
            // Keys by the enum name, which is unique per entry, so each card keeps its identity if
            // the entry order changes. A school with no entry in bestBySchool gets a null best.
            // The click handler runs the lock check again when tapped rather than reusing the
            // unlocked value given to the card.
            items(School.entries, key = { it.name }) { school ->
                SchoolCard(
                    school = school,
                    unlocked = profile.isUnlocked(school),
                    best = bestBySchool[school],
                    onClick = {
                        if (profile.isUnlocked(school)) onPick(school) else onLocked()
                    },
                )
            }
        }
    }
}

/**
 * Draws one school row. A locked row swaps the school sprite for a lock, uses the track colour for
 * the panel and dims the text column to 60% opacity.
 */
@Composable
private fun SchoolCard(
    school: School,
    unlocked: Boolean,
    best: Int?,
    onClick: () -> Unit,
) {
    val ui = schoolUi(school)
    val tint = school.accent()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .pixelPanel(if (unlocked) tint else SpireColors.track)
            .padding(Spacing.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PixelImage(
            if (unlocked) Sprites.school(school) else Sprites.lock,
            modifier = Modifier.size(44.dp),
        )
        Spacer(Modifier.width(Spacing.m))
        // Weight 1f gives the text column the width left after the 44 dp image and spacer, and the
        // alpha dims all three texts at once.
        Column(Modifier.weight(1f).alpha(if (unlocked) 1f else 0.6f)) {
            Text(
                stringResource(ui.name).uppercase(),
                color = SpireColors.text,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                stringResource(ui.description),
                color = SpireColors.textMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Lock state takes priority over score. A locked school with a recorded best still
            // shows the locked label. An unlocked school with best 12 gets school_best formatted
            // with 12, and one with no best shows school_new.
            val state = when {
                !unlocked -> stringResource(R.string.school_locked)
                best != null -> stringResource(R.string.school_best, best)
                else -> stringResource(R.string.school_new)
            }
            // The status line uses the school accent only when unlocked, otherwise the muted text
            // colour.
            Text(
                state,
                color = if (unlocked) tint else SpireColors.textMuted,
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.padding(top = Spacing.xs),
            )
        }
    }
}
