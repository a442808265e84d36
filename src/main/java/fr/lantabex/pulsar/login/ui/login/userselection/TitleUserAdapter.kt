/*
 * Binds the header entry of the selection list. It sets the title from a string resource and the
 * description from the model's text factory. It then shows or removes the description and the top
 * logo according to the model's two flags.
 */
package fr.lantabex.pulsar.login.ui.login.userselection

import android.view.View
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.UserSelectionTitleListItemBinding
import fr.lantabex.pulsar.login.ui.home.main.carousel.UserMenuEntry
import fr.lantabex.pulsar.sdk.utils.extension.android.setTextFactory
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class TitleUserAdapter(model: UserMenuEntry.Title) :
    ItemAdapter<UserMenuEntry.Title>(model, R.layout.user_selection_title_list_item) {

    override fun BaseViewHolder.bindViewHolder() {
        with(UserSelectionTitleListItemBinding.bind(itemView)) {
            selectIdTitle.setText(model.titleRes)

            selectIdDescription.let {
                it.setTextFactory(model.description)
                // The description text is set even when it will be hidden. GONE, unlike INVISIBLE,
                // leaves no space in the layout for the hidden view.
                it.visibility = if (model.isDescriptionVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            topLogo.let {
                it.visibility = if (model.isLogoVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }
}
