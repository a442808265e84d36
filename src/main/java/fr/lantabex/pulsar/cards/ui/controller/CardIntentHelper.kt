/*
 * Keeps the extra names private, so the card screens write and read them only through these
 * functions. createCardIntent puts the card id in twice, as the card and as the focused card,
 * along with the companion flag. The getters read each extra back, with a default when it is
 * absent.
 */
package fr.lantabex.pulsar.cards.ui.controller

import android.content.Context
import android.content.Intent
import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity

/**
 * The extras of the card screens' intents.
 */
object CardIntentHelper {
    /**
     * The package prefix keeps these keys apart from extras other code puts in the same intent.
     */
    private const val EXTRA_CARD_ID = "fr.lantabex.pulsar.cards.CARD_ID"
    /**
     * createCardIntent sets none of SHOULD_LOAD, IS_E_CARD or IS_FROM_MENU, so its intents read as
     * true, false and false for them.
     */
    private const val EXTRA_SHOULD_LOAD = "fr.lantabex.pulsar.cards.SHOULD_LOAD"
    private const val EXTRA_IS_E_CARD = "fr.lantabex.pulsar.cards.IS_E_CARD"
    private const val EXTRA_IS_FROM_MENU = "fr.lantabex.pulsar.cards.IS_FROM_MENU"
    private const val EXTRA_FOCUSED_CARD_ID = "fr.lantabex.pulsar.cards.FOCUSED_CARD_ID"
    private const val EXTRA_IS_COMPANION_CARD = "fr.lantabex.pulsar.cards.IS_COMPANION_CARD"

    /**
     * A missing id gives an empty string, not null.
     */
    fun getCardId(intent: Intent): String = intent.getStringExtra(EXTRA_CARD_ID).orEmpty()

    /** True unless the caller said the card is already loaded. */
    fun shouldLoadCard(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_SHOULD_LOAD, true)

    fun isECard(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_IS_E_CARD, false)

    fun isFromMenu(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_IS_FROM_MENU, false)

    /**
     * createCardIntent sets this to the same id as CARD_ID.
     */
    fun getFocusedCardId(intent: Intent): String = intent.getStringExtra(EXTRA_FOCUSED_CARD_ID).orEmpty()

    fun isCompanionCard(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_IS_COMPANION_CARD, false)

    /** An intent for [activity] about the card [cardId]. */
    fun createCardIntent(context: Context, activity: Class<*>, cardId: String, isCompanionCard: Boolean): Intent =
        Intent(context, activity)
            .putExtra(EXTRA_CARD_ID, cardId)
            .putExtra(EXTRA_FOCUSED_CARD_ID, cardId)
            .putExtra(EXTRA_IS_COMPANION_CARD, isCompanionCard)

    /** The card management opened on the card [cardId]. */
    fun createCardManageIntent(context: Context, cardId: String): Intent =
        createCardIntent(context, CardManageActivity::class.java, cardId, false)
}
