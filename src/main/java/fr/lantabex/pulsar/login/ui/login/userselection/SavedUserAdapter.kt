/*
 * Binds one saved-user row of the selection list. It sets an accessibility description on the row
 * root, then renders the user details with Compose inside the item's compose view. The select
 * lambda comes from the caller and runs when the composed content is tapped.
 */
package fr.lantabex.pulsar.login.ui.login.userselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.h
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import fr.lantabex.pulsar.compose.utils.setComposableContent
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.UserSelectionSavedListItemBinding
import fr.lantabex.pulsar.login.ui.home.main.carousel.UserMenuEntry
import fr.lantabex.pulsar.sdk.ui.utils.text.splitForAccessibility
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class SavedUserAdapter constructor(
    model: UserMenuEntry.User,
    val select: () -> Unit
) : ItemAdapter<UserMenuEntry.User>(model, R.layout.user_selection_saved_list_item) {

    override fun BaseViewHolder.bindViewHolder() {
        with(UserSelectionSavedListItemBinding.bind(itemView)) {
            // The name string and the identifier string are joined directly, with no separator.
            // The identifier is split by splitForAccessibility, and the pieces are spread as the
            // format arguments of the identifier resource.
            root.contentDescription =
                context.getString(R.string.saved_user_name_content_description, model.name) +
                context.getString(
                    R.string.saved_user_identifier_content_description, *splitForAccessibility(model.identifier)
                )
            // clickable is the first modifier in the chain, so taps on the composed details call
            // select.
            composeView.setComposableContent {
                UserDetails(
                    Modifier.clickable(onClick = { select() })
                        .b(Dp.Unspecified, UserDetailsHeight)
                        .h(),
                    model
                )
            }
        }
    }
}
