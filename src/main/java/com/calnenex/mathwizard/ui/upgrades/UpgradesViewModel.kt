/*
 * Links the upgrades UI to MetaRepository by exposing the profile as a StateFlow and running
 * purchases in the view model scope.
 */
package com.calnenex.mathwizard.ui.upgrades

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calnenex.mathwizard.data.MetaRepository
import com.calnenex.mathwizard.engine.MetaProfile
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Exposes the meta profile and buys upgrades through the repository. */
class UpgradesViewModel(private val meta: MetaRepository) : ViewModel() {
    /**
     * The value stays null until the repository emits, and collection stops 5000 ms after the last
     * subscriber leaves.
     */
    val profile: StateFlow<MetaProfile?> =
        meta.profile.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    fun buy(upgradeId: String) {
        // The call returns without waiting for the purchase, and the purchase is cancelled if the
        // view model is cleared.
        viewModelScope.launch { meta.buy(upgradeId) }
    }
}
