/*
 * Settings screen for the mock SecurPass SDK, where radio buttons pick an enrolment status,
 * switches set eligibility, phone number, card and usage, and a bottom sheet picks transaction
 * types. Each control forwards its change to the injected presenter, which holds and persists the
 * state. The activity only renders what the presenter pushes back through showStatus,
 * showEligibility and checkDefaultToggles. Listeners are attached before loadStatus runs, so the
 * stored status is drawn into controls that are already wired.
 */
package fr.lantabex.pulsar.securpass.ui.mocksettings

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.lantabex.pulsar.comm.extension.android.showToast
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassSDK
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassTransactionType
import fr.lantabex.pulsar.securpass.databinding.MockSecurPassSettingsActivityBinding
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEligibilityStatus
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEnrolmentStatusForMock
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus
import fr.lantabex.pulsar.ui.utils.createSelectionModalDialog
import org.koin.android.ext.android.inject

@Suppress("TooManyFunctions")
internal class MockSettingsActivity : MvpActivity<MockSettingsContract.View, MockSettingsContract.Presenter>(), MockSettingsContract.View {

    /**
     * Created on first access, which happens in initView; the unsynchronized lazy mode means the
     * binding must stay on the UI thread.
     */
    private val binding: MockSecurPassSettingsActivityBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        MockSecurPassSettingsActivityBinding.inflate(layoutInflater)
    }

    override val presenter: MockSettingsContract.Presenter by inject()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(false)
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        super.onCreateComplete(savedInstanceState)

        // Maps each radio id to its mock enrolment status, and an unlisted id leaves the presenter
        // untouched. Checking a radio from code in showStatus can fire this listener too, which
        // echoes the same status back to the presenter.
        binding.enrolmentStatusRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radio_unknown) {
                presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.UNKNOWN)
            } else if (checkedId == R.id.radio_not_enrolled) {
                presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.NOT_ENROLLED)
            } else if (checkedId == R.id.radio_enrolled_locally) {
                presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.ENROLLED_LOCALLY)
            } else if (checkedId == R.id.radio_enrolled_on_other_device) {
                presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.ENROLLED_ON_OTHER_DEVICE)
            } else if (checkedId == R.id.radio_on_validation) {
                presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.ON_VALIDATION)
            } else if (checkedId == R.id.radio_blocked) {
                presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.BLOCKED_STATUS)
            } else if (checkedId == R.id.radio_temporary_locked) {
                presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.TEMPORARY_LOCKED_STATUS)
            }
        }

        // Each switch writes straight into the presenter, which may in turn call showEligibility
        // or checkDefaultToggles and flip other switches.
        binding.undefinedSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setUndefined(isChecked)
        }

        binding.eligibleSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setEligible(isChecked)
        }

        binding.phoneNumberSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setPhoneNumberProvided(isChecked)
        }

        binding.cardSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setCardProvided(isChecked)
        }

        binding.usageSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setUsageEnabled(isChecked)
        }

        // Shows enrolment and eligibility as a toast and stores them; the usage flag is not stored
        // here.
        binding.saveButton.setOnClickListener {
            presenter.showStatusAndSave()
        }

        binding.transactionTypesButton.setOnClickListener {
            // Sorting by label fixes one index order that is shared by the preselected positions,
            // the dialog labels and the selection callback.
            val transactionTypes = MockSecurPassSDK.getTransactionTypes().sortedBy { it.label }
            val selectedTransactionTypes = presenter.getUsedTransactionTypes()
            val selectedTransactionNames = transactionTypes.map { it.label }
            val selectedPositions = mutableListOf<Int>()
            // Marks the types already stored: sorted labels A, B, C with only C stored give
            // selectedPositions [2].
            transactionTypes.forEachIndexed { index, securPassTransactionType ->
                if (selectedTransactionTypes.contains(securPassTransactionType)) {
                    selectedPositions.add(index)
                }
            }

            // Turns the chosen indexes back into types through the same sorted list, so the
            // presenter stores them together with the current usage flag.
            val bottomSheetDialog = createSelectionModalDialog(this, null, selectedTransactionNames, selectedPositions) { selectedIndexes ->
                val selectedTypes = mutableListOf<MockSecurPassTransactionType>()
                transactionTypes.forEachIndexed { idx, securPassTransactionType ->
                    if (selectedIndexes.contains(idx)) {
                        selectedTypes.add(securPassTransactionType)
                    }
                }
                presenter.saveTransactionTypes(selectedTypes)
            }
            // Opens the sheet fully expanded; if the dialog is not a BottomSheetDialog, the cast
            // yields null and nothing changes.
            bottomSheetDialog.setOnShowListener { dialogInterface ->
                val bottomSheet = (dialogInterface as? BottomSheetDialog)
                bottomSheet?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            bottomSheetDialog.show()
        }

        // Runs last so the stored status reaches controls whose listeners are already attached.
        presenter.loadStatus()
    }

    /**
     * Checks the radio whose mock status equals the given one; if none matches, the previous
     * selection stays.
     */
    override fun showStatus(securPassStatus: SecurPassStatus) {
        val status = securPassStatus.enrolmentStatus
        if (status == SecurPassEnrolmentStatusForMock.UNKNOWN.status) {
            binding.radioUnknown.isChecked = true
        } else if (status == SecurPassEnrolmentStatusForMock.NOT_ENROLLED.status) {
            binding.radioNotEnrolled.isChecked = true
        } else if (status == SecurPassEnrolmentStatusForMock.ENROLLED_LOCALLY.status) {
            binding.radioEnrolledLocally.isChecked = true
        } else if (status == SecurPassEnrolmentStatusForMock.ENROLLED_ON_OTHER_DEVICE.status) {
            binding.radioEnrolledOnOtherDevice.isChecked = true
        } else if (status == SecurPassEnrolmentStatusForMock.ON_VALIDATION.status) {
            binding.radioOnValidation.isChecked = true
        } else if (status == SecurPassEnrolmentStatusForMock.BLOCKED_STATUS.status) {
            binding.radioBlocked.isChecked = true
        } else if (status == SecurPassEnrolmentStatusForMock.TEMPORARY_LOCKED_STATUS.status) {
            binding.radioTemporaryLocked.isChecked = true
        }

        // The undefined switch comes from the eligibility status, while the usage switch comes
        // from the presenter's flag rather than from the status.
        binding.undefinedSwitch.safeChecked = securPassStatus.eligibilityStatus == SecurPassEligibilityStatus.UNDEFINED
        binding.eligibleSwitch.safeChecked = securPassStatus.isEligible
        binding.phoneNumberSwitch.safeChecked = securPassStatus.hasPhoneNumber
        binding.cardSwitch.safeChecked = securPassStatus.hasCard
        binding.usageSwitch.safeChecked = presenter.isUsageEnabled()
    }

    override fun showMessage(statusToDisplay: String) {
        showToast(statusToDisplay)
    }

    /**
     * Called when a missing card or phone number forces eligibility off.
     */
    override fun showEligibility(eligible: Boolean) {
        binding.eligibleSwitch.safeChecked = eligible
    }

    /**
     * Called when eligibility is turned on, since the presenter then treats the card and phone
     * number as provided.
     */
    override fun checkDefaultToggles() {
        binding.cardSwitch.safeChecked = true
        binding.phoneNumberSwitch.safeChecked = true
    }
}
