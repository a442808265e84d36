/*
 * Base screen for changing a payee's label. It asks the presenter to load the payee from the id in
 * the launching intent and shows it behind a loader. The label typed in the field is sent when
 * validate is tapped, and the presenter ends the screen with the payee's reference once it is
 * saved.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeeupdate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transfer.databinding.TransferPayeeUpdateBinding

/**
 * The change of a payee's label, opened with the payee's id (TransferIntentHelper.getPayeeId).
 * Once saved, the screen ends with RESULT_OK and the payee's reference under
 * TRANSFER_INTENT_PAYEE_UPDATE_ACTION_REF.
 */
abstract class TransferPayeeUpdateBaseActivity :
    MvpActivity<TransferPayeeUpdateBaseContract.View, TransferPayeeUpdateBaseContract.Presenter>(),
    TransferPayeeUpdateBaseContract.View {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { TransferPayeeUpdateBinding.inflate(layoutInflater) }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        // The label is read when the button is tapped, not as it is typed, and a null text becomes
        // an empty string.
        binding.payeeUpdateValidate.setOnClickListener { presenter.onValidateClicked(binding.payeeUpdateLabel.text?.toString().orEmpty()) }
        presenter.loadPayee(TransferIntentHelper.getPayeeId(intent))
    }

    override fun showLoading() {
        binding.payeeUpdateForm.isVisible = false
        binding.payeeUpdateLoader.show()
    }

    override fun hideLoading() {
        binding.payeeUpdateLoader.hideLoading { binding.payeeUpdateForm.isVisible = true }
    }

    override fun showPayee(payee: PayeeUIModel, showIban: Boolean, isLabelEditable: Boolean) {
        binding.payeeUpdateIban.isVisible = showIban
        // The formatted IBAN is set even when the row is hidden.
        binding.payeeUpdateIban.text = TextFormatterFactory.ibanFormatter().format(payee.iban)
        binding.payeeUpdateLabel.setText(payee.label)
        // A disabled field still shows the current label, which validate then sends back
        // unchanged.
        binding.payeeUpdateLabel.isEnabled = isLabelEditable
    }

    override fun showUpdateSuccess(reference: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("TRANSFER_INTENT_PAYEE_UPDATE_ACTION_REF", reference))
        finish()
    }
}
