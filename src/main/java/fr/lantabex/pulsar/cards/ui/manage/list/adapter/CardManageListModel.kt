package fr.lantabex.pulsar.cards.ui.manage.list.adapter

import androidx.annotation.StringRes
import fr.lantabex.pulsar.cards.ui.model.card.CardStatus
import fr.lantabex.pulsar.sdk.domain.model.card.CardFormType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.adapters.TertiaryButtonAdapterData

/**
 * The rows of the cards list: section titles, cards, and the virtual-card (e-carte bleue)
 * subscriptions block.
 */
sealed interface CardManageListModel {

    data class Title(@StringRes val titleResId: Int) : CardManageListModel

    /**
     * A card: its name, holder, masked number and picture; onReorderClicked when it can be
     * reordered, showMessaging when it has a message for the user.
     */
    data class Card(
        val cardDescription: StringFactory,
        val userName: String,
        val cardLast4: String,
        val cardPicUrl: String,
        val tag: String,
        val status: CardStatus,
        val cardType: CardFormType,
        val onReorderClicked: Boolean,
        val showMessaging: Boolean
    ) : CardManageListModel

    /** A merchant the virtual card pays. */
    data class ECBSubscription(val merchantName: String) : CardManageListModel

    /** The button that ends a virtual-card subscription. */
    data class ECBUnsubscriptionButton(override val text: StringFactory) : CardManageListModel, TertiaryButtonAdapterData

    /** The invitation to create a first virtual card. */
    data class ECBAddFirstCard(val text: StringFactory) : CardManageListModel

    /** The virtual cards could not be loaded. */
    data class ECBLoadingError(val text: StringFactory) : CardManageListModel
}
