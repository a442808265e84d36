/*
 * Shows the transfer home screen. initView sets the layout, tracks the page, wires the main
 * content click and shows a loader. The presenter then passes the menu entries to
 * initializeTransferFeatures, which builds one row per entry whose click calls a presenter method.
 * The presenter answers through openTransfer, openBlueTransfer, hideLoader or
 * displayMissingHabilitation. Both open methods read the account and auto-send flag from the
 * launching intent through intentParams.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import fr.lantabex.pulsar.comm.errors.MissingHabilitationException
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.SessionFrameName
import fr.lantabex.pulsar.sdk.ui.controller.navigation.startTransferForAccount
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transferblueb2b.databinding.Transferblueb2bMainBinding
import fr.lantabex.pulsar.transferblueb2b.ui.controller.createInstantPaymentIntent
import fr.lantabex.pulsar.transferblueb2b.ui.controller.startInstantPaymentForAccount
import fr.lantabex.pulsar.ui.recyclerview.addDivider
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.setOnDebouncedClickListener
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

class TransferBlueMainActivity :
    MvpActivity<TransferBlueMainContract.View, TransferBlueMainContract.Presenter>(),
    TransferBlueMainContract.View {

    /**
     * Inflated once on first access without locking, so it must only be read from the main thread.
     */
    private val binding: Transferblueb2bMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        Transferblueb2bMainBinding.inflate(layoutInflater)
    }
    override val sessionFrameName: SessionFrameName = SessionFrameName.TRANSFER
    override val presenter: TransferBlueMainContract.Presenter by inject()

    // region View management
    override fun initView(savedInstanceState: Bundle?) = binding.run {
        setContentView(root)
        with(tagManager) { trackPage("virements_application_Pageload_accueilvirement") }
        setupToolbar(true)
        setupSystemBars()
        transferMainContent.setOnDebouncedClickListener {
            presenter.onNewTransferClicked()
        }
        // The loader stays visible until initializeTransferFeatures hides it when the menu entries
        // arrive.
        loader.showWithMessage(R.string.transfer_loading_message)
    }

    // endregion

    override fun initializeTransferFeatures(adapterMenuList: List<TransferBlueMenuEntry>) {
        binding.loader.hide {
            binding.transferMainRecyclerView.adapter = GenericRecyclerViewAdapter(
                adapterMenuList.map { createAdapter(it) }
            )
            binding.transferMainRecyclerView.addDivider()

            binding.transferMainRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing the listener first means the navigation request is sent on the
                        // first layout only, not on every later relayout.
                        binding.transferMainRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // When no navigation key was supplied, nothing is requested.
                        navigationKey?.let(presenter::onNavigationRequested)
                    }
                }
            )
        }
    }

    private fun createAdapter(item: TransferBlueMenuEntry): ItemAdapter<*> = when (item) {
        is TransferBlueMenuEntry.TransferSepa ->
            TransferBlueMainMenuEntryAdapter(item, presenter::onNewTransferClicked)
        is TransferBlueMenuEntry.InstantPayment ->
            TransferBlueMainMenuEntryAdapter(item, presenter::onInstantPaymentClicked)
    }

    override fun hideLoader() {
        // The loader is not cleared directly here; the presenter is told to stop loading 500 ms
        // later, on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({ presenter.setLoading(false) }, 500L)
    }

    override fun openTransfer() {
        // With an account in the intent, its id and auto-send flag go to the account-specific
        // transfer; without one, the generic transfer screen opens.
        intentParams?.let { (item, autosend) ->
            startTransferForAccount(this, item, autosend)
        } ?: NavigationHelper.startTransfer(this)
    }

    override fun openBlueTransfer() {
        // The auto-send flag is ignored here, and the account is always opened as debtor.
        intentParams?.let { (item, _) ->
            startInstantPaymentForAccount(item, isDebtor = true)
        } ?: startActivity(createInstantPaymentIntent())
    }

    override fun displayMissingHabilitation() {
        val error = MissingHabilitationException()
        displayGenericError(
            error,
            onPositiveButtonClick = {
                navigationRouter.goBackTo(this@TransferBlueMainActivity, NavigationKey.ACCOUNTS_SYNTHESIS)
            }
        )
    }

    private val intentParams: Pair<String, Boolean>?
        get() =
            with(TransferIntentHelper) {
                val item = getAccount(intent).orEmpty()
                val autosend = isAutoSend(intent)
                // A missing account becomes an empty string and is then dropped, so both a null
                // and an empty account give null.
                item.takeIf { it.isNotEmpty() }?.let { Pair(it, autosend) }
            }
}
