/*
 * Binds one app entry into a list row by showing its label with its icon beside it and running the
 * supplied callback when the row is tapped.
 */
package fr.lantabex.pulsar.login.ui.tpp.adapter

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.LoginTppListItemBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.setCompoundDrawableWithSize

class TppAppItemAdapter(
    model: TppApp,
    private val callback: () -> Unit
) : ItemAdapter<TppApp>(model, R.layout.login_tpp_list_item) {

    override fun BaseViewHolder.bindViewHolder() = LoginTppListItemBinding.bind(itemView).run {
        val tppApp = model
        title.text = tppApp.label
        // The icon is scaled to a fixed dimension resource so every row's icon is the same size; a
        // null picto is passed on unchanged.
        title.setCompoundDrawableWithSize(
            root.resources.getDimensionPixelSize(R.dimen.teaching_guest_icon),
            tppApp.picto
        )
        root.setOnClickListener {
            // The callback takes no argument, so the row does not report which app was tapped.
            callback()
        }
    }
}
