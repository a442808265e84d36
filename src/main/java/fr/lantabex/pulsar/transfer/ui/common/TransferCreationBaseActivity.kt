package fr.lantabex.pulsar.transfer.ui.common

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ScrollView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout

/**
 * The form of a new transfer: the screen sets its content in setUpContentView, then
 * onContentViewReady runs. The amount goes to the presenter once formatted (on leaving the
 * field). The steps it opens come back through the launchers: a summary that ends with RESULT_OK
 * ends this form with its result; any other step that ends with RESULT_OK shows the transfer again
 * (the presenter starts again over the use case).
 */
abstract class TransferCreationBaseActivity<V : BaseView<P>, P : TransferCreationBaseContract.Presenter<V>> : MvpActivity<V, P>() {

    abstract val transferAmountEditTextLayout: AmountTransferEditTextLayout

    abstract val transferContentReadyLayout: ScrollView

    abstract val buttonValidate: MaterialButton

    protected val summaryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onSummaryResult)

    protected val creationDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onStepResult)

    protected val creditAccountLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onStepResult)

    protected val debitAccountListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onStepResult)

    private var permissionRequest: PermissionRequest? = null

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        val request = permissionRequest ?: return@registerForActivityResult
        if (granted.values.all { it }) request.granted() else request.denied()
    }

    protected abstract fun setUpContentView(savedInstanceState: Bundle?)

    protected open fun onContentViewReady(savedInstanceState: Bundle?) = Unit

    override fun initView(savedInstanceState: Bundle?) {
        setUpContentView(savedInstanceState)
        onContentViewReady(savedInstanceState)
    }

    /** Once the loader is gone; the form is shown again. */
    protected open fun onLoadingEnded() = Unit

    protected fun onValidateClicked() {
        hideKeyboard()
        transferAmountEditTextLayout.transferAmountEditText.removeFocus()
        presenter.onTransferValidateClicked()
    }

    protected fun onAmountFormatted() {
        presenter.setAmount(transferAmountEditTextLayout.transferAmountEditText.text.toString())
    }

    protected fun onAmountFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) transferAmountEditTextLayout.transferAmountEditText.formatAmount()
    }

    /** A field shows an error: the form goes back to its top. */
    protected fun onFieldError() {
        transferContentReadyLayout.smoothScrollTo(0, 0)
    }

    /** No amount error is left on the form. */
    protected fun resetState() {
        transferAmountEditTextLayout.setTransferAmountError(null)
    }

    fun setValidationEnabled(enable: Boolean) {
        buttonValidate.isEnabled = enable
    }

    protected fun setupCreditAccountButton(button: AccountButton, account: TransferAccount, label: String) {
        button.bindCreditAccount(account, true)
        button.setTitle(label)
    }

    protected fun setupDebitAccountButton(button: AccountButton, account: TransferAccount, label: String) {
        button.bindDebitAccount(account, true)
        button.setTitle(label)
    }

    /**
     * Asks for [permissions] unless they are granted already; the rationale, when given, is shown
     * first when the system says one is due.
     */
    protected fun withPermissions(permissions: Array<String>, block: PermissionRequest.() -> Unit) {
        val request = PermissionRequest().apply(block)
        when {
            permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED } -> request.granted()
            request.rationale != null && permissions.any { shouldShowRequestPermissionRationale(it) } -> {
                val (title, message, cancelable) = checkNotNull(request.rationale)
                AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok) { _, _ -> ask(request, permissions) }
                    .setOnCancelListener { request.denied() }
                    .show()
            }
            else -> ask(request, permissions)
        }
    }

    private fun ask(request: PermissionRequest, permissions: Array<String>) {
        permissionRequest = request
        permissionLauncher.launch(permissions)
    }

    private fun onSummaryResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, result.data)
            finish()
        } else {
            retry()
        }
    }

    private fun onStepResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) retry()
    }

    /**
     * What to do once permissions are granted or denied, and the rationale to show first.
     */
    class PermissionRequest {
        internal var rationale: Triple<Int, Int, Boolean>? = null
        internal var granted: () -> Unit = {}
        internal var denied: () -> Unit = {}

        fun rationale(@StringRes title: Int, @StringRes message: Int, cancelable: Boolean) {
            rationale = Triple(title, message, cancelable)
        }

        fun onGranted(action: () -> Unit) {
            granted = action
        }

        fun onDenied(action: () -> Unit) {
            denied = action
        }
    }
}
