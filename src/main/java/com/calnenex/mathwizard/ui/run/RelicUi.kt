/*
 * Maps relic id strings to the string resources for a relic's name and description, so the UI can
 * render a relic from its id alone.
 */
package com.calnenex.mathwizard.ui.run

import androidx.annotation.StringRes
import com.calnenex.mathwizard.R

// String resources for a relic's display name and effect description.
data class RelicUi(@StringRes val name: Int, @StringRes val description: Int)

/**
 * Matching is exact and case-sensitive against twelve known ids. Any other id throws
 * IllegalStateException through error() instead of falling back to a default, so every relic id
 * that reaches the UI needs a branch here. For example, "iron_ward" yields the iron ward name and
 * description resources.
 */
fun relicUi(id: String): RelicUi = when (id) {
    "oracle_eye" -> RelicUi(R.string.relic_oracle_eye, R.string.relic_oracle_eye_desc)
    "phoenix_feather" -> RelicUi(R.string.relic_phoenix_feather, R.string.relic_phoenix_feather_desc)
    "vampiric_rune" -> RelicUi(R.string.relic_vampiric_rune, R.string.relic_vampiric_rune_desc)
    "ember_focus" -> RelicUi(R.string.relic_ember_focus, R.string.relic_ember_focus_desc)
    "quicksilver_quill" -> RelicUi(R.string.relic_quicksilver_quill, R.string.relic_quicksilver_quill_desc)
    "iron_ward" -> RelicUi(R.string.relic_iron_ward, R.string.relic_iron_ward_desc)
    "healing_draught" -> RelicUi(R.string.relic_healing_draught, R.string.relic_healing_draught_desc)
    "giant_slayer" -> RelicUi(R.string.relic_giant_slayer, R.string.relic_giant_slayer_desc)
    "combo_crown" -> RelicUi(R.string.relic_combo_crown, R.string.relic_combo_crown_desc)
    "swift_sigil" -> RelicUi(R.string.relic_swift_sigil, R.string.relic_swift_sigil_desc)
    "mana_shield" -> RelicUi(R.string.relic_mana_shield, R.string.relic_mana_shield_desc)
    "heartstone" -> RelicUi(R.string.relic_heartstone, R.string.relic_heartstone_desc)
    else -> error("No UI for relic $id")
}
