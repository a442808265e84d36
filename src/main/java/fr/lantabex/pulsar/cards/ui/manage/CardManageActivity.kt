/*
 * Hosts the card management screen. The activity inflates its view binding in onCreate and sets it
 * as content. In onCreateComplete it shows a CardManageFragment with enter and exit animations.
 * That fragment is configured from values in the launching intent and from the activity's
 * navigation key.
 */
package fr.lantabex.pulsar.cards.ui.manage

import android.os.Bundle

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardManageActivityBinding
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.SessionFrameName
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.android.showFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.FragmentAnimationTransaction

/**
 * Activity responsible for managing the user's cards.
 *
 */
internal class CardManageActivity : AbstractActivity() {

    override val containerId = R.id.w4

    override val sessionFrameName = SessionFrameName.CARD

    /**
     * The binding is inflated on first access without locking. onCreate reads it first, so every
     * later access returns the instance already passed to setContentView.
     */
    private val binding: CardManageActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        CardManageActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        // Two boolean arguments come from the navigation key. One is true only for
        // CARDS_THRESHOLDS, and the other only for CARDS_MANAGE_ECB. The card id, load flag,
        // e-card flag, from-menu flag and focused card id are read from the intent through
        // CardIntentHelper.
        showFragment(
            R.id.S1,
            CardManageFragment.newInstance(
                CardIntentHelper.getCardId(intent),
                CardIntentHelper.shouldLoadCard(intent),
                navigationKey == NavigationKey.CARDS_THRESHOLDS,
                CardIntentHelper.isECard(intent),
                CardIntentHelper.isFromMenu(intent),
                CardIntentHelper.getFocusedCardId(intent),
                navigationKey == NavigationKey.CARDS_MANAGE_ECB
            ),
            FragmentAnimationTransaction(
                R.animator.a,
                R.animator.b
            )
        )
    }
}
