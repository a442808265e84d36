/*
 * An abstract activity that shows a paged, searchable list of payees and forwards every user
 * action to the presenter, which calls back into the View methods here to draw rows, loaders and
 * navigation. Rows come from the presenter as PaginationRow lists, are turned into item adapters
 * by getAdapter, and are posted to one shared recycler adapter. Child screens started through the
 * result launchers report back, and on success the returned payee reference is kept in
 * pendingPayeeReference, the list is reloaded, and the next page render scrolls to that payee. A
 * picked IBAN document is turned into a bitmap and run through the OCR recognizer, whose
 * IbanOcrDetector processor passes what it detects to the presenter. Subclasses supply the
 * navigation key used after the new-payee choice screen succeeds.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeelist

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import fr.lantabex.pulsar.comm.extension.android.showToast
import fr.lantabex.pulsar.sdk.platform.OcrTextRecognizer
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRow
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferPayeeListBinding
import fr.lantabex.pulsar.transfer.databinding.TransferPayeeNewChoiceModalDialogBinding
import fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters.PayeeListItemAdapter
import fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters.TransferPayeeListRow
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.formatter.IbanOcrDetector
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transfer.ui.utils.uriToBitmap
import fr.lantabex.pulsar.ui.adapters.EmptyListItemAdapter
import fr.lantabex.pulsar.ui.adapters.PaginationLoaderItemAdapter
import fr.lantabex.pulsar.ui.adapters.SearchNoResultItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.SmoothLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.pdfToBitmap
import fr.lantabex.pulsar.ui.utils.syncScroll
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

abstract class TransferPayeeListBaseActivity :
    MvpActivity<TransferPayeeListBaseContract.View, TransferPayeeListBaseContract.Presenter>(),
    TransferPayeeListBaseContract.View {

    /**
     * NONE skips locking on first access; the shown accesses all come from lifecycle, view
     * callbacks or posted runnables.
     */
    protected val binding by lazy(LazyThreadSafetyMode.NONE) {
        TransferPayeeListBinding.inflate(layoutInflater)
    }

    /**
     * One adapter holds all row kinds; setItems replaces the whole list, while addItems appends to
     * it.
     */
    private val recyclerAdapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    /**
     * The processor on this recognizer is replaced by initOcrProcessor each time a document is
     * handled.
     */
    private val ocrTextRecognizer: OcrTextRecognizer by inject()

    /**
     * Like the other launchers, this is a property initializer, so it is registered while the
     * activity is being constructed, before it is started, as the Activity Result API requires.
     */
    private val payeeUpdateLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handlePayeeUpdateResult(result.resultCode, result.data)
    }

    // Reference of the payee to scroll to once the list is reloaded
    private var pendingPayeeReference: String? = null

    /**
     * The content view is set before any binding view is configured, and the intent data reaches
     * the presenter before the list and search listeners exist.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        tagManager.trackPage("virements_application_Pageload_listebeneficiaires")
        setupToolbar(true)

        val safeIntentData = TransferIntentHelper.getIntentData(intent)
        presenter.onIntentReceived(safeIntentData)

        syncScroll(binding.newPayeeContainer, binding.transferPayeeList)

        binding.newPayeeButton.setOnClickListener {
            presenter.onAddPayeeClicked()
        }
        binding.transferPayeeList.adapter = recyclerAdapter
        // Invoked when the list asks for its next page; the presenter answers through
        // showNextPageLoader and showPaginationItems.
        binding.transferPayeeList.setOnLoadNextPage {
            presenter.loadNextPage()
        }
        binding.transferPayeeList.layoutManager = SmoothLayoutManager(this)

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = false
            // Each change, including clearing the field, goes to the presenter. Submit returns
            // false so SearchView keeps its default handling.
            override fun onQueryTextChange(newText: String): Boolean {
                presenter.onSearchQueryChanged(newText)
                return true
            }
        })
    }

    /**
     * The throwable is not inspected; every error shows the same long toast.
     */
    override fun showError(throwable: Throwable) {
        showToast(R.string.transfer_generic_error, Toast.LENGTH_LONG)
    }

    /**
     * With shouldHideGlobalLoader, the list only becomes visible in the loader's hide callback;
     * otherwise it is shown at once.
     */
    override fun showPaginationItems(items: List<PaginationRow>, shouldHideGlobalLoader: Boolean) {
        if (shouldHideGlobalLoader) {
            binding.transferLoader.hideLoading {
                binding.transferPayeeList.visibility = View.VISIBLE
            }
        } else {
            binding.transferPayeeList.visibility = View.VISIBLE
        }
        // Every row must be a TransferPayeeListRow; any other PaginationRow would fail this cast.
        val itemsToDisplay = items.map { getAdapter(it as TransferPayeeListRow) }
        // Posting queues the swap on the list's message queue; the scroll posted by
        // scrollToPayeeReference is queued after it and so runs on the new rows.
        binding.transferPayeeList.post {
            recyclerAdapter.setItems(itemsToDisplay)
        }
        scrollToPayeeReference(itemsToDisplay)
    }

    /**
     * Nothing to remove here, because the loader row disappears when showPaginationItems replaces
     * all items.
     */
    override fun hideNextPageLoader() = Unit

    override fun showNextPageLoader() {
        // Posted so the loader row is appended after any item swap that is still queued.
        binding.transferPayeeList.post {
            recyclerAdapter.addItems(listOf(getAdapter(TransferPayeeListRow.Loader)))
        }
    }

    override fun showFirstPageLoader() {
        // Not posted, so the current rows are replaced by a single loader row immediately.
        recyclerAdapter.setItems(listOf(getAdapter(TransferPayeeListRow.Loader)))
    }

    override fun hideNewPayeeButton() {
        binding.newPayeeContainer.isVisible = false
    }

    override fun showNewPayeeButton() {
        binding.newPayeeContainer.isVisible = true
    }

    override fun displayTransferPayeeList(transferPayeeList: TransferPayeeListModel) {
        binding.toolbar.title = getString(transferPayeeList.title)
        binding.searchView.queryHint = getString(transferPayeeList.searchHint)
        binding.newPayeeButton.text = getString(transferPayeeList.newPayeeButtonText)
    }

    override fun navigateToNewPayee(navigationKey: NavigationKey) {
        NavigationHelper.openNewPayee(this, newPayeeLauncher, navigationKey)
    }

    override fun navigateToNewPayeeChoice() {
        NavigationHelper.openNewPayeeChoice(this, newPayeeChoiceLauncher)
    }

    override fun navigateToPayeeDetails(reference: String, navigationKey: NavigationKey) {
        // The payee is passed under the PAYEE_REFERENCE key, and the screen's result returns
        // through payeeUpdateLauncher.
        navigationRouter.navigate(
            this,
            navigationKey,
            payeeUpdateLauncher,
            NavigationParameters(
                navigationParameters = bundleOf(
                    "PAYEE_REFERENCE" to reference
                )
            )
        )
    }

    override fun navigateToPayeeCreation(navigationKey: NavigationKey) {
        NavigationHelper.openPayeeCreation(this, navigationLauncher, navigationKey)
    }

    override fun navigateToPayeeSelection() {
        NavigationHelper.openPayeeSelection(this, payeeSelectionLauncher)
    }

    override fun openIbanDocumentPicker() {
        NavigationHelper.openDocumentPicker(ibanDocumentPickerLauncher)
    }

    override fun showGlobalLoader(loaderMessage: Int) {
        // The list stays hidden until showPaginationItems makes it visible again.
        binding.transferPayeeList.isVisible = false
        binding.transferLoader.showProgress(loaderMessage)
    }

    override fun hideSearchView() {
        binding.searchView.isVisible = false
    }

    override fun showSearchView() {
        binding.searchView.isVisible = true
    }

    override fun refreshPayees() {
        reloadPayees()
    }

    override fun showNewPayeeChoice(
        displayScanIban: Boolean,
        displayScanIbanDocument: Boolean,
        bottomSheetTitle: Int
    ) {
        // Each button dismisses the sheet before notifying the presenter. Only the scan and file
        // buttons are toggled by the flags; the manual button keeps its layout visibility.
        val newIbanChoiceBottomSheetBinding =
            TransferPayeeNewChoiceModalDialogBinding.inflate(layoutInflater)
        val bottomSheetView = newIbanChoiceBottomSheetBinding.root
        val bottomSheetDialog = createSimpleModalDialog(this, bottomSheetView)
        newIbanChoiceBottomSheetBinding.newPayeeChoiceTitle.text = getString(bottomSheetTitle)
        newIbanChoiceBottomSheetBinding.buttonNewPayeeManual.setOnClickListener {
            bottomSheetDialog.dismiss()
            presenter.onNewPayeeManualClicked()
        }
        newIbanChoiceBottomSheetBinding.buttonNewPayeeScan.setOnClickListener {
            bottomSheetDialog.dismiss()
            presenter.onNewPayeeScanClicked()
        }
        newIbanChoiceBottomSheetBinding.buttonNewPayeeScan.isVisible = displayScanIban
        newIbanChoiceBottomSheetBinding.buttonNewPayeeFile.setOnClickListener {
            bottomSheetDialog.dismiss()
            presenter.onNewPayeeFileClicked()
        }
        newIbanChoiceBottomSheetBinding.buttonNewPayeeFile.isVisible = displayScanIbanDocument
        bottomSheetDialog.show()
    }

    /**
     * Used only when the new-payee choice screen returns RESULT_OK.
     */
    protected abstract val newPayeeNavigationKey: NavigationKey

    private fun reloadPayees() {
        presenter.reloadPayees()
    }

    private fun clickOnPayeeItem(payee: PayeeUIModel) {
        presenter.onPayeeClicked(payee)
    }

    /**
     * The when has no else branch, so it has to cover every row variant. Only payee rows get a
     * click handler, which goes through clickOnPayeeItem to the presenter.
     */
    fun getAdapter(payeeItems: TransferPayeeListRow): ItemAdapter<*> {
        return when (payeeItems) {
            is TransferPayeeListRow.Loader -> PaginationLoaderItemAdapter(payeeItems)
            is TransferPayeeListRow.EmptyList -> EmptyListItemAdapter(payeeItems)
            is TransferPayeeListRow.WrapperUIModel -> PayeeListItemAdapter(payeeItems) {
                clickOnPayeeItem(it)
            }

            is TransferPayeeListRow.EmptySearchList -> SearchNoResultItemAdapter(payeeItems)
        }
    }

    /**
     * Selection results are handled exactly like payee updates.
     */
    private val payeeSelectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handlePayeeUpdateResult(result.resultCode, result.data)
    }

    /**
     * Only the result code matters here; RESULT_OK continues to the new-payee screen with the
     * subclass key.
     */
    private val newPayeeChoiceLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleNewPayeeChoiceResult(result.resultCode)
    }

    private val ibanDocumentPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleIbanDocumentResult(result.resultCode, result.data)
    }

    private val newPayeeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleNewPayeeResult(result.resultCode, result.data)
    }

    /**
     * Payee creation shares the new-payee result handling, so both read the
     * TRANSFER_INTENT_PAYEE_NEW_ACTION_REF extra.
     */
    private val navigationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleNewPayeeResult(result.resultCode, result.data)
    }

    /**
     * When the result is not RESULT_OK, the stored reference and the list are left untouched. On
     * RESULT_OK, a missing extra sets the reference to null, so the list reloads without
     * scrolling.
     */
    private fun handlePayeeUpdateResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            pendingPayeeReference = data?.getStringExtra("TRANSFER_INTENT_PAYEE_UPDATE_ACTION_REF")
            presenter.onPayeeListChanged()
            binding.transferPayeeList.reload()
        }
    }

    private fun handleNewPayeeResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            pendingPayeeReference = data?.getStringExtra("TRANSFER_INTENT_PAYEE_NEW_ACTION_REF")
            presenter.onPayeeListChanged()
            binding.transferPayeeList.reload()
        }
    }

    private fun handleNewPayeeChoiceResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            navigateToNewPayee(newPayeeNavigationKey)
        }
    }

    private fun handleIbanDocumentResult(resultCode: Int, data: Intent?) {
        // A cancelled picker or a result without a URI is silently ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val fileUri = data.data
            if (fileUri != null) {
                handleDocumentUri(fileUri)
            }
        }
    }

    private fun handleDocumentUri(fileUri: Uri) {
        // If the resolver returns no MIME type, nothing happens and no toast is shown. The
        // processor is installed before decoding so that this document's results reach the
        // presenter.
        contentResolver.getType(fileUri)?.let { fileType ->
            initOcrProcessor()
            when {
                // The branches use substring matching in order: "image/png" goes to the image
                // branch, and "application/pdf" goes to the PDF branch.
                fileType.contains("image") -> handleImageUri(fileUri)
                fileType.contains("pdf") -> handlePdfUri(fileUri)
                else -> showToast(R.string.transfer_payee_file_type_not_supported)
            }
        }
    }

    private fun handleImageUri(fileUri: Uri) {
        val imageBitmap = uriToBitmap(fileUri, this)
        detectIbanFromBitmap(imageBitmap)
    }

    private fun handlePdfUri(fileUri: Uri) {
        val imageBitmap = pdfToBitmap(fileUri, this)
        detectIbanFromBitmap(imageBitmap)
    }

    private fun detectIbanFromBitmap(image: Bitmap) {
        // Detected text goes through the processor set in initOcrProcessor; whenever processImage
        // invokes this lambda, the presenter is told the document was rejected.
        ocrTextRecognizer.processImage(image) {
            presenter.onDocumentRejected()
        }
    }

    private fun initOcrProcessor() {
        // A new detector is built for each document, with the presenter's
        // processWithDetectionResult as its callback.
        val ibanOcrDetector = IbanOcrDetector(presenter::processWithDetectionResult)
        ocrTextRecognizer.setProcessor(ibanOcrDetector)
    }

    /**
     * With no pending reference, no scroll happens. For example, if the pending reference is "P2"
     * and its row is at index 3, the reference is cleared and the list scrolls to 3. If it is not
     * found, for instance because it lies on a later page, the list scrolls to 0 and the reference
     * is kept, so a later render tries again.
     */
    private fun scrollToPayeeReference(itemsToDisplay: List<ItemAdapter<*>>) {
        pendingPayeeReference?.let { payeeReference ->
            var index = itemsToDisplay.indexOfFirst {
                it.model.let { item ->
                    item is TransferPayeeListRow.WrapperUIModel &&
                        item.payee.reference == payeeReference
                }
            }
            if (index >= 0) {
                pendingPayeeReference = null
            } else {
                index = 0
            }
            scrollTo(index)
        }
    }

    private fun scrollTo(index: Int) {
        // Posted so the scroll is queued after the posted setItems and targets positions in the
        // new list.
        binding.transferPayeeList.post {
            binding.transferPayeeList.smoothScrollToPosition(index)
        }
    }
}
