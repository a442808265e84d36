package fr.lantabex.pulsar.cards.ui.controller

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity
import fr.lantabex.pulsar.cards.ui.model.thresholds.ThresholdsModificationParameters
import fr.lantabex.pulsar.cards.ui.thresholds.balance.ThresholdsBalanceActivity
import fr.lantabex.pulsar.cards.ui.thresholds.modification.ThresholdsModificationActivity

/**
 * The moves between the card screens.
 */
object CardNavigationHelper {

    /** The card's details in the card management, closing the caller when finish is set. */
    fun navigateToCardDetails(activity: Activity, cardId: String, finish: Boolean, isCompanionCard: Boolean) {
        activity.startActivity(CardIntentHelper.createCardIntent(activity, CardManageActivity::class.java, cardId, isCompanionCard))
        if (finish) activity.finish()
    }

    /** The card's limits overview. */
    fun navigateToThresholds(activity: Activity, cardId: String, isCompanionCard: Boolean) {
        activity.startActivity(CardIntentHelper.createCardIntent(activity, ThresholdsBalanceActivity::class.java, cardId, isCompanionCard))
    }

    /** The limits modification; it answers RESULT_OK once the new limits are in force. */
    fun navigateToThresholdsModification(
        activity: Activity,
        parameters: ThresholdsModificationParameters,
        launcher: ActivityResultLauncher<Intent>
    ) {
        launcher.launch(
            Intent(activity, ThresholdsModificationActivity::class.java)
                .putExtra(ThresholdsModificationActivity.EXTRA_PARAMETERS, parameters)
        )
    }
}
