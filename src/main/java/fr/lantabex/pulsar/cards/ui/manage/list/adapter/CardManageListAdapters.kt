/*
 * Binds each row kind of the cards list into its layout. Each adapter receives one model and a
 * layout id through ItemAdapter. Title, subscription, first-card and error rows all reuse
 * list_item_label, and the card row uses the label, sublabel and picture layout. Each binding is
 * recreated from itemView on every bind. Click behaviour comes in as a lambda from whoever builds
 * the adapter.
 */
package fr.lantabex.pulsar.cards.ui.manage.list.adapter

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.sdk.ui.utils.image.ImageLoader
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.databinding.ListItemLabelBinding
import fr.lantabex.pulsar.ui.databinding.ListItemLabelSublabelPictoBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/** A section title of the cards list. */
class CardManageListTitleAdapter(model: CardManageListModel.Title) :
    ItemAdapter<CardManageListModel.Title>(model, R.layout.list_item_label) {

    override fun BaseViewHolder.bindViewHolder() {
        // The title is a string resource id, so setText resolves it.
        ListItemLabelBinding.bind(itemView).label.setText(model.titleResId)
    }
}

/** A card: picture, name, holder and masked number; a click calls onClick. */
class CardManageListCardAdapter(
    model: CardManageListModel.Card,
    private val imageLoader: ImageLoader,
    private val onClick: () -> Unit
) : ItemAdapter<CardManageListModel.Card>(model, R.layout.list_item_label_sublabel_picto) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemLabelSublabelPictoBinding.bind(itemView)) {
            // The card_manage_list_card drawable is passed to the image loader together with the
            // picture URL.
            imageLoader.load(model.cardPicUrl, picto, R.drawable.card_manage_list_card)
            // The StringFactory is turned into text with the view's context when the row is bound.
            label.text = model.cardDescription.interpret(context)
            // Joins the holder name and the last digits with one space.
            sublabel.text = "${model.userName} ${model.cardLast4}"
            // The listener is set again on every bind, so a recycled view calls this row's lambda.
            root.setOnClickListener { onClick() }
        }
    }
}

/** A merchant the virtual card pays; a click calls onClick. */
class CardManageListECBSubscriptionAdapter(
    model: CardManageListModel.ECBSubscription,
    private val onClick: () -> Unit
) : ItemAdapter<CardManageListModel.ECBSubscription>(model, R.layout.list_item_label) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemLabelBinding.bind(itemView)) {
            label.text = model.merchantName
            root.setOnClickListener { onClick() }
        }
    }
}

/** The invitation to create a first virtual card; a click calls onClick. */
class ECBAddFirstCardAdapter(
    model: CardManageListModel.ECBAddFirstCard,
    private val onClick: () -> Unit
) : ItemAdapter<CardManageListModel.ECBAddFirstCard>(model, R.layout.list_item_label) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ListItemLabelBinding.bind(itemView)) {
            label.text = model.text.interpret(context)
            root.setOnClickListener { onClick() }
        }
    }
}

/** The virtual cards could not be loaded. */
class ECBLoadingErrorAdapter(model: CardManageListModel.ECBLoadingError) :
    ItemAdapter<CardManageListModel.ECBLoadingError>(model, R.layout.list_item_label) {

    override fun BaseViewHolder.bindViewHolder() {
        // This row binds text only and sets no click listener.
        ListItemLabelBinding.bind(itemView).label.text = model.text.interpret(context)
    }
}
