/*
 * Screen for configuring an account-balance alert: picking an account, an amount and an alert
 * type, then saving or deleting it. The activity is a passive view. It forwards every user action
 * to a presenter obtained from Koin and only renders what the presenter pushes back through the
 * contract's View methods. The account is chosen on a separate screen started through
 * resultLauncher, and only a successful result is reported back to the presenter.
 */
package fr.lantabex.pulsar.coach.ui.notifications.accountamount

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import com.google.android.material.radiobutton.MaterialRadioButton
import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.databinding.CoachNotificationsAccountAmountSettingsActivityBinding
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationAccountAmountTypeEnum
import fr.lantabex.pulsar.coach.ui.controller.launchAccountChoice
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.checkedIndex
import fr.lantabex.pulsar.ui.utils.clearRadioButtons
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import fr.lantabex.pulsar.ui.utils.setupInput
import fr.lantabex.pulsar.ui.utils.setupInputLayout
import fr.lantabex.pulsar.ui.utils.textValue
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CoachNotificationsAccountAmountSettingsActivity : MvpActivity<
        CoachNotificationsAccountAmountSettingsContract.View,
        CoachNotificationsAccountAmountSettingsContract.Presenter>(),
    CoachNotificationsAccountAmountSettingsContract.View {

    /**
     * Inflated lazily without synchronization, so it must only be touched from the main thread.
     * The first access is setContentView in initView.
     */
    private val binding: CoachNotificationsAccountAmountSettingsActivityBinding by lazy(
        LazyThreadSafetyMode.NONE
    ) { CoachNotificationsAccountAmountSettingsActivityBinding.inflate(layoutInflater) }

    /**
     * Read through param with a default of -1 when the key is absent, then handed to the presenter
     * below as its Koin parameter.
     */
    private val index: Int by param("COACH_NOTIFICATIONS_ACCOUNT_AMOUNT_SETTINGS_INDEX", -1)

    override val presenter: CoachNotificationsAccountAmountSettingsContract.Presenter by inject {
        parametersOf(index)
    }

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleResultCode(it.resultCode)
        }

    private fun handleResultCode(resultCode: Int) {
        // A cancelled or failed account choice is ignored, and the presenter keeps its previous
        // account.
        if (resultCode == RESULT_OK) {
            presenter.onAccountSelected()
        }
    }


    override fun setAmount(amount: Int?) {
        binding.amountEditText.setupInput()
        // The signed flag lets the user type a minus sign, so negative thresholds can be entered.
        binding.amountEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        // A null amount leaves the field empty. The text is set before the watcher is added, so
        // this initial value is not sent to onAmountChanged.
        amount?.let { binding.amountEditText.setText(it.toString()) }

        binding.amountEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit, and the presenter receives the raw text rather than a
                // parsed number.
                presenter.onAmountChanged(binding.amountEditText.textValue())
            }
        })
        binding.amountInputLayout.setupInputLayout()
    }

    override fun showTypes(
        currentType: CoachNotificationAccountAmountTypeEnum?,
        typeList: List<CoachNotificationAccountAmountTypeEnum>
    ) {
        binding.typeRadioGroup.clearRadioButtons()
        for ((index, type) in typeList.withIndex()) {
            MaterialRadioButton(this).apply {
                text = getString(type.labelRes)
                // Ids are position plus one, so a three-type list gets ids 1, 2 and 3.
                id = index + 1
                binding.typeRadioGroup.addView(this)
                // Types are matched by code rather than by instance, and a null currentType leaves
                // every button unchecked.
                if (type.code == currentType?.code) {
                    binding.typeRadioGroup.check(id)
                }
            }
        }

        // Attached after the initial check, so the preselected type is not reported by this
        // listener. The selection is mapped back by position, so typeList order must match the
        // order the buttons were added in.
        binding.typeRadioGroup.setOnCheckedChangeListener { _, _ ->
            presenter.onTypeSelected(typeList[binding.typeRadioGroup.checkedIndex()])
        }
    }

    override fun enableSaveButton(isEnabled: Boolean, displayAlertInformation: Boolean) {
        with(binding.saveChoiceButton) {
            this.isEnabled = isEnabled
            // Clickability is set together with enabled, so a disabled button cannot receive
            // clicks.
            this.isClickable = isEnabled
        }
        with(binding.saveChoiceButtonInformationError) {
            this.visibility = if (displayAlertInformation) View.VISIBLE else View.GONE
        }
    }

    override fun showSaveError(@StringRes message: Int) {
        binding.settingsUpdateLoader.showFailure(message)
    }

    override fun showLoader() {
        binding.contentLoader.showLoading()
    }

    override fun hideLoader() {
        binding.contentLoader.hideLoading()
    }

    override fun navigateToAccountChoice() {
        launchAccountChoice(this, resultLauncher)
    }

    override fun hideLoaderWithError() {
        // The error layout appears only once the hide animation's callback runs.
        binding.contentLoader.hideLoadingThen {
            binding.errorLayout.root.visibility = View.VISIBLE
        }
    }

    override fun setDeleteButtonVisible(isVisible: Boolean) {
        binding.deleteButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showToast(@StringRes message: Int) {
        binding.settingsUpdateLoader.showProgress(message)
    }

    override fun onUpdateSuccess() {
        // The screen closes only after the success state has been shown.
        binding.settingsUpdateLoader.showSuccess {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before the listeners below, and its binding access triggers the inflation.
        setContentView(binding.root)

        setupToolbar(true, true)

        tagManager.trackPage("comptes_application_Pageload_alertesursolde_configuration")

        binding.saveChoiceButton.setOnClickListener {
            presenter.onSaveClicked()
        }

        binding.deleteButton.setOnClickListener {
            presenter.onDeleteClicked()
        }

        binding.choiceAccount.root.setOnClickListener {
            presenter.onAccountClicked()
        }

        binding.saveChoiceDock.elevateOnScroll(binding.accountAmountScrollContent)
    }


    override fun setChoiceAccountDetail(choiceAccountDetail: StringFactory) {
        binding.choiceAccount.title.setText(R.string.coach_notifications_account_amount_choice_account_title)
        binding.choiceAccount.detail.text = choiceAccountDetail.interpret(this)
    }
}
