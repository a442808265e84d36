/*
 * Binds an error row from an ErrorAdapterData model, turns its StringFactory texts into strings
 * with the view's context, and uses a generic error icon when the model has none.
 */
package fr.lantabex.pulsar.ui.adapters

import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.databinding.ErrorGenericServiceUnavailableLayoutBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class ErrorListItemAdapter<out T : ErrorAdapterData>(
    model: T
) : ItemAdapter<T>(model, R.layout.error_generic_service_unavailable_layout) {

    override fun BaseViewHolder.bindViewHolder() {
        with(ErrorGenericServiceUnavailableLayoutBinding.bind(itemView)) {
            // Makes the root visible on every bind, whatever state it had before.
            root.isVisible = true
            // cas 1 : Affiche uniquement le titre
            title.text =
                model.title.interpret(context)
            // cas 2 : Affiche le titre et la description
            description.isVisible =
                model.description != null
            // Text is set only when a description exists; when it is null, the label was already
            // hidden above.
            model.description?.let {
                description.text =
                    it.interpret(context)
            }
            // Gestion de l'icône
            model.icon?.let {
                // A null icon selects ic_error_generic.
                image.setImageResource(it)
            } ?: image.setImageResource(R.drawable.ic_error_generic)

        }
    }
}
