/*
 * Collects the extra details for an instant transfer and passes them to the presenter. These are a
 * required motif, sender and beneficiary references, a category purpose picked from a list, and an
 * instruction. The screen shows a loader until the presenter calls showInformation, which fills
 * the fields and makes the content and dock visible. The validate button builds a
 * TransferBlueInstantPaymentInformation from the current field texts. Once the presenter accepts
 * it, onInformationSubmitted opens the summary screen. The summary's outcome is then copied onto
 * this activity's own intent and returned to the caller.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import fr.lantabex.pulsar.transferblueb2b.databinding.Transferblueb2bInformationBinding
import fr.lantabex.pulsar.transferblueb2b.ui.controller.createInstantPaymentSummaryIntent
import fr.lantabex.pulsar.ui.utils.setupInputLayout
import fr.lantabex.pulsar.ui.utils.createSelectionModalDialog
import fr.lantabex.pulsar.ui.utils.attachToScrollView
import org.koin.android.ext.android.inject

class TransferBlueInformationActivity : MvpActivity<TransferBlueInformationContract.View,
        TransferBlueInformationContract.Presenter>(), TransferBlueInformationContract.View {

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the binding must only be touched from
     * the main thread; it is created on first use in initView by setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        Transferblueb2bInformationBinding.inflate(layoutInflater)
    }

    override val presenter: TransferBlueInformationContract.Presenter by inject()
    private val editTextUtils: EditTextUtils by inject()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(true, true)

        binding.loader.showLoading()

        binding.dock.attachToScrollView(binding.content)

        binding.transferblueb2bMotif.apply {
            setupInputLayout()
            // Any edit clears the error set by showError, so the motif message disappears as soon
            // as the user starts typing again.
            editText?.doOnTextChanged { _, _, _, _ ->
                error = null
            }
        }

        binding.transferblueb2bBeneficiaryRef.setupInputLayout()
        // The += adds the filters from getInputFilters(35) after the field's existing filters
        // instead of replacing them.
        binding.transferblueb2bBeneficiaryRef.editText?.let { motifEditText ->
            motifEditText
                .filters += editTextUtils.getInputFilters(35)
        }

        binding.transferblueb2bSenderRef.setupInputLayout()
        binding.transferblueb2bSenderRef.editText?.let { motifEditText ->
            motifEditText
                .filters += editTextUtils.getInputFilters(35)
        }

        binding.transferblueb2bInstruction.setupInputLayout()

        // Texts are read at click time: a field without an editText gives null, an empty field
        // gives "". Checking whether the motif is valid is left to the presenter.
        binding.transferblueb2bValidate.setOnClickListener {
            presenter.submitInformation(
                TransferBlueInstantPaymentInformation(
                    motif = binding.transferblueb2bMotif.editText?.text?.toString(),
                    emitterReference = binding.transferblueb2bSenderRef.editText?.text?.toString(),
                    beneficiaryReference = binding.transferblueb2bBeneficiaryRef.editText?.text?.toString(),
                    categoryPurpose = binding.transferblueb2bCategoryPurpose.editText?.text?.toString(),
                    instruction = binding.transferblueb2bInstruction.editText?.text?.toString()
                )
            )
        }
    }

    override fun showInformation(
        information: TransferBlueInstantPaymentInformation,
        categoryPurposes: List<String>
    ) {
        // Fields are filled inside the loader's hide callback, so the content is only revealed
        // after the loader has gone.
        binding.loader.hide {

            binding.transferblueb2bMotif.editText?.setText(information.motif)
            binding.transferblueb2bBeneficiaryRef.editText?.setText(information.beneficiaryReference)
            binding.transferblueb2bSenderRef.editText?.setText(information.emitterReference)

            binding.transferblueb2bCategoryPurpose.editText?.setText(information.categoryPurpose)

            binding.transferblueb2bInstruction.editText?.setText(information.instruction)

            // The listener is attached only here, so tapping the category purpose does nothing
            // until information has arrived. The dialog offers the labels from that same call.
            binding.transferblueb2bCategoryPurpose.editText?.setOnClickListener {
                showCategoryPurposesDialog(categoryPurposes)
            }

            binding.content.isVisible = true
            binding.dock.isVisible = true
        }
    }

    /**
     * Only MOTIF_ERROR is displayed. Other values, such as one forwarded when loading category
     * purposes fails, are ignored and the loader is not hidden.
     */
    override fun showError(error: ErrorType) {
        when (error) {
            ErrorType.MOTIF_ERROR -> binding.transferblueb2bMotif.error = getString(error.text)
            else -> Unit
        }
    }

    override fun onInformationSubmitted() {
        // Clears a leftover motif error before leaving for the summary, so it is gone if the user
        // comes back.
        binding.transferblueb2bMotif.error = null
        resultLauncher.launch(createInstantPaymentSummaryIntent())
    }

    // Forwards the summary screen's outcome to the calling screen
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result?.resultCode == RESULT_OK) {
            // Nothing happens unless the summary returned RESULT_OK; any other code leaves the
            // user on this screen.
            if (result?.data?.getStringExtra("TRANSFER_INTENT_SUMMARY_RESULT") ==
                "TRANSFER_INTENT_SUMMARY_RESULT_ERROR"
            ) {

                // Writes onto the intent that started this activity, which is then sent back as
                // the result.
                intent.putExtra(
                    "TRANSFER_INTENT_SUMMARY_RESULT",
                    "TRANSFER_INTENT_SUMMARY_RESULT_ERROR"
                )
            } else if (result?.data?.getStringExtra("TRANSFER_INTENT_SUMMARY_RESULT") ==
                "TRANSFER_INTENT_SUMMARY_RESULT_SUCCESS"
            ) {
                intent.putExtra(
                    "TRANSFER_INTENT_SUMMARY_RESULT",
                    "TRANSFER_INTENT_SUMMARY_RESULT_SUCCESS")
                // The new transfer's action reference is forwarded only on success, and only when
                // the summary supplied one.
                result?.data?.extras?.getString("TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF")
                    ?.let { actionRef ->
                        intent.putExtra("TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF", actionRef)
                    }
            }
            // If the summary returned RESULT_OK with neither known value, this still returns
            // RESULT_OK with the intent unchanged.
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun showCategoryPurposesDialog(categoryPurposes: List<String>) {
        // Only the first selected position is used; closing the dialog with no selection leaves
        // the field as it was.
        createSelectionModalDialog(this, null, categoryPurposes, emptyList()) { positions ->
            positions.firstOrNull()?.let { position ->
                binding.transferblueb2bCategoryPurpose.editText?.setText(categoryPurposes[position])
            }
        }.show()
    }
}
