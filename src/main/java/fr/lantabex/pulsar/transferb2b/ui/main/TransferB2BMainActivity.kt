/*
 * Shows the transfer home screen as a list of menu rows and opens bottom-sheet option menus for
 * transfers and signatures. The view model publishes states and one-shot events: `observeState`
 * switches between the loader and the list, and `observeEffect` opens dialogs or shows the
 * habilitation error. Each row's click either navigates through `navigationRouter` or calls back
 * into the view model, which answers with an event. The menu is requested again on every
 * `onResume`.
 */
package fr.lantabex.pulsar.transferb2b.ui.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.lantabex.pulsar.comm.errors.MissingHabilitationException
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.transferb2b.databinding.TransferB2bMainActivityBinding
import fr.lantabex.pulsar.transferb2b.databinding.TransferB2bMainTransferMenuModalDialogBinding
import fr.lantabex.pulsar.ui.adapters.HabilitationErrorItemAdapter
import fr.lantabex.pulsar.ui.adapters.LabelPictoBadgeItemAdapter
import fr.lantabex.pulsar.ui.adapters.LabelPictoItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.setupLinear
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.bottomSheetDialog
import fr.lantabex.pulsar.ui.widget.dividerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransferB2BMainActivity : MviActivity() {

    override val containerId: Int = R.id.l

    /**
     * Lazy without locking, on the assumption that the binding is only touched from the UI thread;
     * the first access in `onCreate` inflates it.
     */
    private val binding: TransferB2bMainActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferB2bMainActivityBinding.inflate(layoutInflater)
    }

    private val viewModel: TransferB2BMainViewModel by viewModel()

    /**
     * Created once and attached to the recycler view in `onCreate`; `showMenu` replaces its items
     * on each content state.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    /**
     * Cached transfer dialog; it stays null until the first transfer event.
     */
    private var transferDialog: BottomSheetDialog? = null

    private fun addOptionBadgeRow(
        dialog: BottomSheetDialog,
        option: TransferB2BMainOptionRow,
        bindingBottomSheet: TransferB2bMainTransferMenuModalDialogBinding,
        rowLayout: Int
    ) {
        // The row is inflated without being attached, then added to the sheet's content layout at
        // the end of this block.
        dialog.layoutInflater.inflate(rowLayout, binding.contentLayout, false).also {
            it.findViewById<TextView>(R.id.i)?.setText(option.title)

            // Only badge rows get their count written; plain option rows keep the layout's default
            // text.
            if (option is TransferB2BMainOptionRow.TransferOptionBadgeRow) {
                it.findViewById<TextView>(R.id.b)?.text = option.badgeCount.toString()
            }

            it.setOnClickListener {
                // The option's parameter pairs are spread into a Bundle, so a row with no
                // parameters navigates with an empty bundle.
                navigationRouter.navigate(
                    this@TransferB2BMainActivity,
                    option.navigationKey,
                    NavigationParameters(navigationParameters = bundleOf(*option.navigationParameters.toTypedArray()))
                )
                // Dismissing after navigating closes the sheet so it is not left open when the
                // user returns.
                dialog.dismiss()
            }

            bindingBottomSheet.contentLayout.addView(it)
        }
    }

    /**
     * Parafeur and Transfer clicks go through the view model, which decides what to show; the
     * other rows navigate directly, and the habilitation row has no click handler.
     */
    private fun getAdapter(item: TransferB2BMainRow): ItemAdapter<*> = when (item) {
        is TransferB2BMainRow.Parafeur -> LabelPictoBadgeItemAdapter(item) { viewModel.onParafeurClicked() }
        is TransferB2BMainRow.Parapheur -> LabelPictoItemAdapter(item) {
            navigationRouter.navigate(this, NavigationKey.OPERATION_TRAYS_VIEW_MAIN)
        }
        is TransferB2BMainRow.Transfer -> LabelPictoItemAdapter(item) { viewModel.onTransferClicked() }
        is TransferB2BMainRow.DirectDebit -> LabelPictoItemAdapter(item) {
            navigationRouter.navigate(this, NavigationKey.DIRECT_DEBIT_MAIN)
        }
        is TransferB2BMainRow.PayeeManagement -> LabelPictoItemAdapter(item) {
            navigationRouter.navigate(this, NavigationKey.TRANSFER_B2B_PAYEE_LIST)
        }
        is TransferB2BMainRow.MissingHabilitations -> HabilitationErrorItemAdapter(item)
    }

    private fun createOptionsDialog(
        options: List<TransferB2BMainOptionRow>,
        title: Int
    ): BottomSheetDialog {
        val bindingBottomSheet = TransferB2bMainTransferMenuModalDialogBinding.inflate(layoutInflater)
        val dialog = bottomSheetDialog(bindingBottomSheet.root)
        // A divider is appended after every option, including the last one and any row that falls
        // into the else branch.
        options.forEach { optionRow ->
            when (optionRow) {
                is TransferB2BMainOptionRow.TransferOptionRow -> addOptionBadgeRow(dialog, optionRow, bindingBottomSheet, R.layout.b)
                is TransferB2BMainOptionRow.TransferOptionBadgeRow -> addOptionBadgeRow(
                    dialog,
                    optionRow,
                    bindingBottomSheet,
                    R.layout.c
                )
                else -> {
                    // Do Nothing
                }
            }
            bindingBottomSheet.contentLayout.addView(dividerView())
        }

        bindingBottomSheet.titleText.setText(title)
        // The action button only closes the sheet.
        bindingBottomSheet.actionButton.setOnClickListener {
            dialog.dismiss()
        }

        return dialog
    }

    /**
     * The list is made visible and refilled inside the loader's hide callback, so it appears after
     * the loader is gone.
     */
    private fun showMenu(rows: List<TransferB2BMainRow>) = binding.loader.hideLoading {
        binding.recyclerView.visibility = View.VISIBLE
        adapter.setItems(rows.map { getAdapter(it) })
    }

    private fun showMissingHabilitations() {
        displayGenericError(MissingHabilitationException(), onPositiveButtonClick = { dismiss() })
    }

    private fun showSignatureDialog(options: List<TransferB2BMainOptionRow>) {
        // Unlike the transfer dialog, this one is rebuilt on every event, so it always reflects
        // the latest options.
        val dialog = createOptionsDialog(options, R.string.j)
        dialog.show()
    }

    // The transfer dialog is built once and reused on later requests
    private fun showTransferDialog(options: List<TransferB2BMainOptionRow>) {
        if (transferDialog == null) {
            transferDialog = createOptionsDialog(options, R.string.k)
        }

        // On later calls the cached dialog is shown again, and the options passed in are not used.
        transferDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar(isBackNavigationEnabled = false)

        with(binding.recyclerView) {
            adapter = this@TransferB2BMainActivity.adapter
            setupLinear()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the menu after returning from any screen opened from it.
        viewModel.loadMenu()
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        observeState(viewModel) { state ->
            when (state) {
                is TransferB2BMainState.Loading -> {
                    // Hides the list while loading; `showMenu` makes it visible again.
                    binding.recyclerView.visibility = View.GONE
                    binding.loader.showLoading()
                }
                is TransferB2BMainState.ShowContent -> showMenu(state.menuRows)
            }
        }

        observeEffect(viewModel) { event ->
            when (event) {
                is TransferB2BMainEvent.ShowTransferOptions -> showTransferDialog(event.options)
                is TransferB2BMainEvent.ShowSignatureOptions -> showSignatureDialog(event.options)
                TransferB2BMainEvent.MissingHabilitations -> showMissingHabilitations()
            }
        }
    }
}
