/*
 * Shows one payee's BIC, formatted IBAN and label, and offers edit, delete and make-transfer
 * buttons. The screen acts only as the view: the presenter is injected and is told to load the
 * payee from the intent extra. It is also told about each click, and it calls back the view
 * methods to show loading, details, errors and dialogs. Two ways end the screen with RESULT_OK. A
 * confirmed deletion does so with no extras. A transfer launched through the result launcher
 * relays the update reference when it returns with RESULT_OK.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.navigateToPayeeUpdate
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.transferb2b.databinding.TransferB2bPayeeDetailActivityBinding
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.bindScroll
import fr.lantabex.pulsar.ui.utils.showBottomSheetDialog
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

internal class TransferB2BPayeeDetailActivity :
    MvpActivity<TransferB2BPayeeDetailContract.View, TransferB2BPayeeDetailContract.Presenter>(),
    TransferB2BPayeeDetailContract.View {

    /**
     * LazyThreadSafetyMode.NONE skips locking, because the binding is only read from UI callbacks.
     * It inflates on first access, which is setContentView in initView.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        TransferB2bPayeeDetailActivityBinding.inflate(layoutInflater)
    }
    private val binding get() = bindingLazy.value
    private val presenterLazy = inject<TransferB2BPayeeDetailContract.Presenter>()
    override val presenter: TransferB2BPayeeDetailContract.Presenter get() = presenterLazy.value
    /**
     * It is registered while the field is initialised, before the activity starts, as AndroidX
     * requires for registerForActivityResult.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            returnUpdateResult(result.resultCode, result.data)
        }

    private fun returnUpdateResult(resultCode: Int, data: Intent?) {
        // Any result code other than RESULT_OK, such as a cancelled transfer, leaves this screen
        // open and sets no result.
        if (resultCode == Activity.RESULT_OK) {
            setResult(
                Activity.RESULT_OK, Intent().putExtra(
                    "TRANSFER_INTENT_PAYEE_UPDATE_ACTION_REF",
                    data?.getStringExtra("TRANSFER_INTENT_PAYEE_UPDATE_ACTION_REF")
                )
            )
            finish()
        }
    }

    private fun updateDeleteButton(isEditable: Boolean) {
        with(binding.transferPayeeDelete) {
            visibility = if (isEditable) View.VISIBLE else View.GONE
            // The listener is replaced on each updateButtons call. A GONE button keeps its
            // listener but cannot be clicked.
            setOnClickListener { presenter.onDeleteClick() }
        }
    }

    private fun updateEditButton(isEditable: Boolean) {
        with(binding.transferPayeeEdit) {
            visibility = if (isEditable) View.VISIBLE else View.GONE
            setOnClickListener { presenter.onEditClick() }
        }
    }

    private fun updateMakeTransferButton(displayMakeTransferButton: Boolean) {
        with(binding.transferPayeeMakeTransfer) {
            visibility = if (displayMakeTransferButton) View.VISIBLE else View.GONE
            setOnClickListener { presenter.onMakeTransferClick() }
        }
    }

    override fun showDeleteConfirmation() {
        showBottomSheetDialog(
            title = R.string.transfer_b2b_payee_deletion_title,
            message = R.string.transfer_b2b_payee_deletion_message,
            buttons = DialogButtons.Antagonist(
                getString(R.string.transfer_b2b_payee_deletion_confirm),
                positiveClickListener = {
                    presenter.confirmDelete()
                    dismiss()
                },
                getString(R.string.transfer_b2b_payee_deletion_cancel)
            )
        ).show()
    }

    override fun showError(error: String) {
        // Errors, info messages and deletion success use transferPayeeDetailLoader, while loading
        // and payee details use payeeDetailLoader.
        with(binding.transferPayeeDetailLoader) {
            showError(error)
        }
    }

    override fun openPayee(payeeId: String) {
        navigateToPayeeUpdate(payeeId, false)
    }

    override fun showDeletionSuccess() {
        tagManager.trackPage("virements_application_Pageload_suppressionbeneficiaireok")
        with(binding.transferPayeeDetailLoader) {
            // The result is set and the screen closed only inside the success callback, after the
            // loader's success display. This result carries no extras, unlike the transfer relay.
            showSuccess {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun showLoading() {
        with(binding.payeeDetailLoader) {
            showProgress(R.string.transfer_b2b_payee_detail_loading)
        }
    }

    override fun hideLoading() {
        with(binding.payeeDetailLoader) {
            hideLoading()
        }
    }

    override fun showPayeeDetail(payee: PayeeUIModel) {
        with(binding.payeeDetailLoader) {
            // The fields are filled and the scroll content made visible only once the loader is
            // hidden, so the details never show under the progress indicator.
            hideLoadingThen {
                binding.secondItem.setValue(
                    TextFormatterFactory
                        .ibanFormatter()
                        .format(payee.iban)
                )
                binding.thirdItem.setValue(payee.label)
                binding.firstItem.setValue(payee.bic)
                binding.payeeDetailScrollContent.visibility = View.VISIBLE
            }
        }
    }

    override fun showMessage(message: Int) {
        with(binding.transferPayeeDetailLoader) {
            showInfo(getString(message))
        }
    }

    override fun launchTransfer(referenceId: String) {
        // The launcher routes the transfer screen's result to returnUpdateResult.
        NavigationHelper.startTransferForResult(this, activityLauncher, referenceId)
    }

    override fun updateButtons(isEditable: Boolean, displayMakeTransferButton: Boolean) {
        with(binding) {
            // The container is hidden only when both flags are false. For example,
            // isEditable=false and displayMakeTransferButton=true keeps the container shown with
            // only the make-transfer button inside it.
            buttonEditionPayeeDetailContainer.visibility =
                if (!isEditable && !displayMakeTransferButton) View.GONE else View.VISIBLE
        }
        updateEditButton(isEditable)
        updateDeleteButton(isEditable)
        updateMakeTransferButton(displayMakeTransferButton)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The content view is set before the presenter is asked to load, so any view call it makes
        // updates views already on screen.
        setContentView(binding.root)
        setupToolbar(true)
        tagManager.trackPage("virements_application_Pageload_detailbeneficiaire")
        // A missing extra passes null to the presenter.
        presenter.loadPayee(intent.extras?.getString("PAYEE_REFERENCE"))
        with(binding) {
            bindScroll(
                buttonEditionPayeeDetailContainer, payeeDetailScrollContent
            )
        }
    }
}
