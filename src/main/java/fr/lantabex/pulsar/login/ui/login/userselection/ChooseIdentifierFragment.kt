package fr.lantabex.pulsar.login.ui.login.userselection

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.home.main.carousel.UserMenuEntry
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.ui.recyclerview.configureLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The saved-user chooser. A user row signs that user in; the last row adds another user (it is
 * sent as a blank identifier). The user rows are plain text rows, because the composed row
 * (SavedUserAdapter) needs Compose, which this build lacks.
 */
internal class ChooseIdentifierFragment :
    MvpFragment<ChooseIdentifierContract.View, ChooseIdentifierContract.Presenter>(R.layout.login_choose_identifier_fragment),
    ChooseIdentifierContract.View {

    override val presenter: ChooseIdentifierContract.Presenter by inject { parametersOf(arguments?.getString("TPP_NAME")) }

    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireNotNull(view.findViewById<RecyclerView>(R.id.choose_identifier_list)).apply {
            configureLayoutManager()
            adapter = this@ChooseIdentifierFragment.adapter
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showUsers(users: List<UserMenuEntry>) {
        adapter.setItems(users.map { entry ->
            when (entry) {
                is UserMenuEntry.Title -> TitleUserAdapter(entry)
                is UserMenuEntry.User -> UserRowAdapter(entry.name.ifEmpty { entry.identifier } + "\n" + entry.identifier) {
                    presenter.onUserSelected(entry.identifier, null)
                }
                is UserMenuEntry.Add -> UserRowAdapter(getString(R.string.choose_identifier_add)) {
                    presenter.onUserSelected("", null)
                }
            }
        })
    }

    override fun showLoading() {
        requireNotNull(requireView().findViewById<ContentLoadingProgressBar>(R.id.choose_identifier_loader)).showWithMessage(R.string.w1)
    }

    private class UserRowAdapter(label: String, private val onClick: () -> Unit) :
        ItemAdapter<String>(label, R.layout.login_user_row) {
        override fun BaseViewHolder.bindViewHolder() {
            (itemView as TextView).text = model
            itemView.setOnClickListener { onClick() }
        }
    }

    companion object {
        fun newInstance(tppName: String?) = ChooseIdentifierFragment().apply {
            arguments = bundleOf("TPP_NAME" to tppName)
        }
    }
}
