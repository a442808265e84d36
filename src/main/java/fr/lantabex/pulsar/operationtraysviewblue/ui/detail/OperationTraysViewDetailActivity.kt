/*
 * Shows the detail screen for one operation and acts as the View half of an MVP pair whose
 * presenter is injected with the operation category and order id. User input goes one way: button
 * clicks, dialog choices, tab changes and results from launched screens are forwarded to the
 * presenter. The presenter answers through the View methods, which drive three widgets: the loader
 * that swaps in the content, a toaster for progress and errors, and a tabbed pager.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewDetailActivityBinding
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewUnlockModalDialogBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.ui.OperationTraysViewDetailViewPagerAdapter
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.newDetailInformationFragment
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.newDetailValidatorsFragment
import fr.lantabex.pulsar.operationtraysviewblue.ui.formatDate
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOrderId
import fr.lantabex.pulsar.operationtraysviewblue.ui.orderRecapIntentWithDefaults
import fr.lantabex.pulsar.operationtraysviewblue.ui.showButtons
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.launchForResult
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.capitalizeFirst
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import java.time.format.FormatStyle
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class OperationTraysViewDetailActivity :
    MvpActivity<OperationTraysViewDetailContract.View, OperationTraysViewDetailContract.Presenter>(),
    OperationTraysViewDetailContract.View {

    /**
     * Not thread-safe, so it must only be touched from the main thread, as every caller here is;
     * the same binding is reused by all methods.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OperationTraysViewDetailActivityBinding.inflate(layoutInflater)
    }

    /**
     * Koin's inject is lazy, so the parameters are only computed when the presenter is first used.
     */
    override val presenter by inject<OperationTraysViewDetailContract.Presenter> {
        parametersOf(
            getOperationCategory(),
            getOrderId()
        )
    }

    /**
     * Registered in a property initializer so the launcher exists before the activity starts, as
     * AndroidX requires. Only the result code reaches the presenter; the returned Intent data is
     * dropped.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        presenter.onActivityResult(result.resultCode)
    }

    /**
     * The message dialog is built only after the toaster has finished its success animation, so it
     * appears once the toaster has gone.
     */
    override fun displayRelaunchSuccess() {
        binding.toaster.hideWithSuccess {
            showMessage(
                MessageOptions(
                    stringFactoryOf(R.string.operation_trays_view_relaunch_success_title),
                    stringFactoryOf(R.string.operation_trays_view_relaunch_success_message),
                    stringFactoryOf(R.string.operation_trays_view_relaunch_success_detail),
                    R.drawable.operation_trays_view_relaunch_success_icon
                ),
                ActionOptions(textChoice = stringFactoryOf(R.string.operation_trays_view_relaunch_success_action))
            )
        }
    }

    override fun showLoader() {
        binding.loader.showLoading()
    }

    /**
     * errorMessage is a string resource id, resolved here with getString; the toaster's action
     * only dismisses it.
     */
    override fun displayRelaunchError(errorMessage: Int) {
        binding.toaster.showError(getString(errorMessage)) {
            binding.toaster.dismiss()
        }
    }

    override fun hideLoader() {
        binding.loader.showError(
            R.string.operation_trays_view_detail_error_title,
            R.string.operation_trays_view_detail_error_message
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Content must be set before the window flags below are changed. Drawing behind the system
        // bars makes the layout responsible for its own insets.
        setContentView(binding.root)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.BLACK
        setupSystemBars(true, true)
        // Each button only forwards its click to the presenter, which decides what the action
        // does.
        binding.operationTraysViewOrderDetailActionButtonsLayout.apply {
            operationTraysViewPendingOrdersButtonDelete.setOnClickListener { presenter.onConfirmClick() }
            operationTraysViewPendingOrdersButtonValidate.setOnClickListener { presenter.onRejectClick() }
            operationTraysViewPendingOrdersButtonRelaunch.setOnClickListener { presenter.onRelaunchClick() }
            operationTraysViewPendingOrdersButtonUnlock.setOnClickListener { presenter.onCancelOperationClick() }
        }
    }

    override fun display(model: OperationTraysViewDetailModel) {
        // All fields are filled inside the loader's content callback, so they are set as the
        // content is revealed.
        binding.loader.showContent {
            binding.apply {
                title.text = getString(model.category.typeName).capitalizeFirst()
                date.text = getString(
                    R.string.operation_trays_view_detail_date,
                    model.date.formatDate(FormatStyle.MEDIUM) ?: ""
                )
                operationTraysViewOrderDetailHeaderAmount.apply {
                    // For a beneficiary addition no amount is shown. For any other category a
                    // missing amount or currency throws IllegalStateException from error(), e.g.
                    // amount 10 with a null currency crashes the screen.
                    takeUnless { model.category.isBeneficiaryAddition }?.let {
                        text = Amount(
                            model.amount
                                ?: error("Amount is missing"),
                            model.currency
                                ?: error("Currency is missing")
                        ).formatted(true)
                    }
                    visibility = if (model.category.isBeneficiaryAddition) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                // The deposit header is shown only for file transfers.
                operationTraysViewOrderDetailHeaderDeposit.visibility =
                    if (model.category.isFilesTransfer) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // Holds zero, one or two fragments, always information before validators when both
                // are present, so pager positions match the tab titles below.
                buildList<Fragment> {
                    if (model.displayDetailInformation) {
                        add(
                            newDetailInformationFragment(
                                model.orderType,
                                model.technicalId
                            )
                        )
                    }
                    if (model.displayDetailValidators) {
                        add(
                            newDetailValidatorsFragment(
                                model.orderType,
                                model.technicalId
                            )
                        )
                    }
                }.let {
                    pager.adapter = OperationTraysViewDetailViewPagerAdapter(
                        this@OperationTraysViewDetailActivity,
                        it
                    )
                    // Tabs are shown only when both fragments are present; with one page the pager
                    // is shown without a tab bar.
                    operationTraysViewOrderDetailTabs.visibility =
                        if (it.size > 1) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    TabLayoutMediator(
                        operationTraysViewOrderDetailTabs,
                        pager
                    ) { tab, position ->
                        tab.text = when (position) {
                            0 -> getString(R.string.operation_trays_view_detail_tab_information)
                            1 -> getString(R.string.operation_trays_view_detail_tab_validators)
                            else -> {
                                throw IllegalArgumentException("invalid index $position")
                            }
                        }
                    }.attach()
                }
                operationTraysViewOrderDetailTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {
                        // no-op
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        // no-op
                    }

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Position 1 is the validators tab, so selecting it reports true and
                        // selecting position 0 reports false.
                        presenter.onTabChanged(isValidator = tab.position == 1)
                    }
                })
                // showButtons receives the model's button list to decide which of the action
                // buttons appear.
                operationTraysViewOrderDetailActionButtonsLayout.showButtons(model.buttons)
            }
        }
    }

    override fun showToaster() {
        binding.toaster.showProgress(R.string.operation_trays_view_detail_toaster_message)
    }

    /**
     * A new dialog is inflated on each call. Reject and confirm call the presenter first and then
     * dismiss; close only dismisses and never reaches the presenter.
     */
    override fun showUnlockDialog() {
        OperationTraysViewUnlockModalDialogBinding.inflate(layoutInflater)
            .run {
                createSimpleModalDialog(this@OperationTraysViewDetailActivity, root)
                    .let { dialog ->
                        rejectButton.setOnClickListener { presenter.onRejectClick().also { dialog.dismiss() } }
                        confirmButton.setOnClickListener { presenter.onConfirmClick().also { dialog.dismiss() } }
                        closeButton.setOnClickListener { dialog.dismiss() }
                        dialog.show()
                    }
            }
    }

    override fun navigateToOperation(
        category: OperationTraysViewOperationCategory,
        actionType: OperationTraysViewActionType,
        technicalId: List<OperationTraysViewTechnicalId>
    ) {
        // Launching through resultLauncher routes the launched screen's result code back to
        // presenter.onActivityResult.
        launchForResult(
            orderRecapIntentWithDefaults(
                category,
                actionType,
                technicalId
            ),
            resultLauncher
        )
    }

    override fun finishWithResult(result: Int) {
        // The result must be set before finish so the calling screen receives it.
        setResult(result)
        finish()
    }
}
