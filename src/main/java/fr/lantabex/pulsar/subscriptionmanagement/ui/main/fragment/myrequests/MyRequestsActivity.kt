/*
 * Shows the request list that the presenter hands over, and sends taps and the refresh button back
 * to the presenter. The list, the loading state, the empty message and the error share one screen.
 * The list is hidden for an empty state or a refresh, and the loader widget shows loading, the
 * error text or the empty message.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.main.fragment.myrequests

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.subscriptionmanagement.R
import fr.lantabex.pulsar.subscriptionmanagement.databinding.MyRequestsActivityBinding
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * The requests screen (REQUESTS_SIGN_LIST, the extra menu's requests entry): the user's requests
 * with their status and date, refreshed on demand; a pending one is cancelled once confirmed.
 */
class MyRequestsActivity : MvpActivity<MyRequestsContract.View, MyRequestsContract.Presenter>(), MyRequestsContract.View {

    override val presenter: MyRequestsContract.Presenter by inject()

    /**
     * Inflated on first use, and initView uses it first, so later calls reuse the same views. This
     * lazy adds no locking, so it must be read from one thread only.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { MyRequestsActivityBinding.inflate(layoutInflater) }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        binding.refreshButton.setOnClickListener { presenter.refreshMyRequests() }
    }

    override fun navigateToHome() = navigationRouter.navigate(this, NavigationKey.ACCOUNTS_SYNTHESIS)

    override fun showLoader() = binding.loader.showLoading()

    override fun hideLoader() = binding.loader.hide {}

    override fun showErrorMessage() = binding.loader.showError(R.string.my_requests_error)

    override fun showMyRequests(myRequestEntries: List<MyRequestEntry>) {
        binding.requestsList.visibility = View.VISIBLE
        // Each row fills the label, date and status into one string, and the adapter keeps the
        // order of myRequestEntries.
        binding.requestsList.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1, myRequestEntries.map { getString(R.string.my_requests_item, it.label, it.date, it.status) }
        )
        // The position indexes the same list the adapter was built from, so a tap maps back to its
        // own entry. The presenter decides whether the tap cancels the request or opens a folder.
        binding.requestsList.setOnItemClickListener { _, _, position, _ ->
            myRequestEntries[position].let { presenter.openMyRequestDetail(it.id, it.detailType, it.homeLoanFolderId) }
        }
    }

    override fun showEmptyState() {
        binding.requestsList.visibility = View.GONE
        binding.loader.showMessage(getString(R.string.my_requests_empty))
    }

    override fun navigateToFolder(myRequestId: String, homeLoanFolderId: String) {
        Timber.w("The home loan folder screen (%s) is not part of this app", homeLoanFolderId)
    }

    override fun showRefreshing() {
        binding.requestsList.visibility = View.GONE
    }

    override fun showCancelConfirmation(myRequestId: String) {
        // Only the positive button starts the cancellation; the negative one has no listener and
        // just closes the dialog.
        AlertDialog.Builder(this)
            .setMessage(R.string.my_requests_cancel_message)
            .setPositiveButton(R.string.my_requests_cancel_confirm) { _, _ -> presenter.cancelMyRequest(myRequestId) }
            .setNegativeButton(R.string.my_requests_cancel_abort, null)
            .show()
    }

    override fun sendMyRequestsPageLoadTag(productsType: List<String>, tileLabel: List<String>, eventName: String) {
        tagManager.trackPage("demandes_Pageload_mesdemandes")
    }
}
