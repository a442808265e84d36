/*
 * Shows a summary of the selected operations before they are submitted, then hands off to a
 * confirmation screen. The presenter, built by Koin from the category, action type and operation
 * ids, drives every screen state through the View callbacks. showLoader, showError and showSummary
 * cover loading the list. showToasterLoader and showToastMessage cover the submission, and
 * showOrderConfirmation runs once it succeeds. The confirmation screen is started for a result,
 * and its result code is passed back to this activity's caller before the summary closes.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.summary

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewSummaryBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.confirmationIntent
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewOrderInErrorModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.getActionType
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOperationIds
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.launchForResult
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class OperationTraysViewSummaryActivity :
        MvpActivity<OperationTraysViewSummaryContract.View, OperationTraysViewSummaryContract.Presenter>(),
        OperationTraysViewSummaryContract.View {
    // Presenter parameters: operation category, action type and operation ids
    override val presenter: OperationTraysViewSummaryContract.Presenter
            by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                // The three values are read only when the presenter is first accessed, since
                // Koin's inject delegate is lazy.
                parametersOf(
                        getOperationCategory(),
                        getActionType(),
                        getOperationIds()
                )
            }

    /**
     * Inflation happens on first access, which is setContentView in initView. NONE skips locking,
     * so the binding must only be touched from the main thread.
     */
    private val binding by lazy(mode = LazyThreadSafetyMode.NONE) {
        OperationTraysViewSummaryBinding.inflate(layoutInflater)
    }

    /**
     * The adapter starts empty and receives its items only when showSummary runs.
     */
    private val adapter = GenericRecyclerViewAdapter<OperationTraysViewSummaryItemAdapter>()

    /**
     * Registration happens in a field initializer, so it is done before the activity is started,
     * as the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) {
        // Whatever the confirmation screen returns is forwarded unchanged, and the summary closes
        // so its caller gets that code directly.
        setResult(it.resultCode)
        finish()
    }

    /**
     * Back leaves the summary without acting.
     */
    override fun onNavigateBack() = finish()

    override fun showOrderConfirmation(
            category: OperationTraysViewOperationCategory,
            actionType: OperationTraysViewActionType,
            orderCount: Int,
            erroredOperation: List<OperationTraysViewOrderInErrorModel>
    ) {
        // The confirmation screen is launched only from the callback given to hideWithSuccess, so
        // it starts after the toast loader has finished its success state.
        binding.toastLoader.hideWithSuccess {
            launchForResult(
                    confirmationIntent(
                            category,
                            actionType,
                            orderCount,
                            erroredOperation
                    ),
                    resultLauncher
            )
        }
    }

    override fun showToasterLoader() {
        binding.toastLoader.showProgress(R.string.operation_trays_view_summary_in_progress)
    }

    override fun showLoader() {
        binding.loader.showLoading()
    }

    override fun showError() {
        binding.loader.showError(
                R.string.operation_trays_view_summary_error_title,
                R.string.operation_trays_view_summary_error_message
        )
    }

    override fun showToastMessage() {
        binding.toastLoader.showError(getString(R.string.operation_trays_view_summary_toast_error))
    }

    override fun showSummary(model: OperationTraysViewSummaryModel) {
        // The list, title and dock are filled inside the showContent callback, and the
        // RecyclerView and dock are made visible only here.
        binding.loader.showContent {
            adapter.setItems(model.operations.map { OperationTraysViewSummaryItemAdapter(it) })
            binding.operationTraysViewOrderRecapRecyclerView.visibility = View.VISIBLE
            // model.title is a plurals resource id, and the operation count picks the form. In
            // English one operation gives the "one" form and three give the "other" form.
            binding.toolbar.title = resources.getQuantityString(
                    model.title,
                    model.operations.size
            )
            binding.dock.visibility = View.VISIBLE
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)
        // The dock's elevation follows the list's scroll position.
        binding.dock.elevateOnScroll(binding.operationTraysViewOrderRecapRecyclerView)
        // Cancel goes through the presenter rather than finishing directly, unlike back
        // navigation.
        binding.cancelButton.setOnClickListener { presenter.onCancel() }
        binding.operationTraysViewOrderRecapRecyclerView.adapter = adapter
    }

    override fun showErrorScreen(
            title: StringFactory,
            message: StringFactory,
            illustration: Int?,
            screenTitle: StringFactory?
    ) {
        super.showErrorScreen(
                title,
                message,
                illustration,
                screenTitle
        )
        // The presenter is told only after the base class has shown the error screen.
        presenter.onErrorShown()
    }
}
