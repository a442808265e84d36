/*
 * Shows the final bug-report form and forwards every input to the injected presenter, which
 * answers through the View methods below. Radio groups, connection buttons and picker dialogs hand
 * their results back through callbacks the presenter supplies, so the activity holds no answers in
 * its own fields. Sending opens an email app through mailLauncher. Returning from that app and
 * confirming the exit dialog both end with presenter.onExitConfirmed. Navigating out clears the
 * current task.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.send

import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.databinding.ReportBugSendActivityBinding
import fr.lantabex.pulsar.contact.domain.model.reportbug.MailParameters
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendContract.Presenter
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendContract.View
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.startEmail
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.compose.AnimatedPulsarLogo
import fr.lantabex.pulsar.ui.compose.theme.PulsarTheme
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.bindScroll
import fr.lantabex.pulsar.ui.utils.setupRadioGroup
import fr.lantabex.pulsar.ui.utils.showSimpleModalDialog
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

class ReportBugSendActivity : MvpActivity<View, Presenter>(), View {

    override val presenter: Presenter by inject()
    /**
     * Inflated on first access; NONE skips locking, which relies on the binding being touched only
     * from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ReportBugSendActivityBinding.inflate(layoutInflater)
    }
    override var isMenuEnabled: Boolean = false

    override val menuResId: Int? = R.menu.report_bug_send_menu

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)

        bindScroll(binding.dock, binding.scrollView)

        binding.reportBugSendButton.setOnClickListener { presenter.onSendClicked() }
        // Compose content inside the view-based layout, showing the animated logo.
        binding.reportBugComposeView.setContent {
            PulsarTheme {
                AnimatedPulsarLogo(enabled = true)
            }
        }

        binding.reportBugSendTimeToggle.setOnCheckedChangeListener { _, isChecked ->
            presenter.onTimeToggled(isChecked)
        }

        // Date and time fields only open pickers, they are not typed into
        binding.reportBugSendDate.keyListener = null
        binding.reportBugSendDate.setOnClickListener { presenter.onDateFieldClicked() }

        binding.reportBugSendTime.keyListener = null
        binding.reportBugSendTime.setOnClickListener { presenter.onTimeFieldClicked() }
    }

    override fun initIssueFrequencyAnswers(
        answers: List<StringFactory>,
        onIssueFrequencyClicked: (Int) -> Unit
    ) {
        // Labels are resolved to strings once, and the same list feeds both the radio group and
        // the index lookup below.
        val choices = answers.map { it.interpret(this) }
        // The chosen label is mapped back to its position with indexOf. Two identical labels both
        // report the first index, and a label not in the list reports -1.
        binding.reportBugIssueFrequency.setupRadioGroup(choices) { selected ->
            onIssueFrequencyClicked(choices.indexOf(selected))
        }
    }

    override fun initOnWebsiteAnswers(answers: List<StringFactory>, onWebsiteChoiceClicked: (Int) -> Unit) {
        val choices = answers.map { it.interpret(this) }
        binding.reportBugSendWebsite.setupRadioGroup(choices) { selected ->
            onWebsiteChoiceClicked(choices.indexOf(selected))
        }
    }

    override fun setDate(date: String) {
        binding.reportBugSendDate.setText(date)
    }

    override fun setTime(time: String) {
        binding.reportBugSendTime.setText(time)
    }

    /**
     * Both buttons report their displayed label and checked state rather than an id, so the
     * presenter receives the visible, localized text.
     */
    override fun setConnectionTypeCallback(onConnectionTypeChoiceClicked: (String, Boolean) -> Unit) {
        binding.reportBugSendConnectionWifi.setOnCheckedChangeListener { button, isChecked ->
            onConnectionTypeChoiceClicked(button.text.toString(), isChecked)
        }
        binding.reportBugSendConnectionMobile.setOnCheckedChangeListener { button, isChecked ->
            onConnectionTypeChoiceClicked(button.text.toString(), isChecked)
        }
    }

    override fun uncheckTimeToggle() {
        binding.reportBugSendTimeToggle.isChecked = false
    }

    override fun showLoading() {
        binding.toaster.show()
    }

    override fun hideLoading() {
        binding.toaster.hide()
    }

    /**
     * The subject is a StringFactory resolved against this activity; the result of the launched
     * email app is handled by mailLauncher.
     */
    override fun sendMail(mailParameters: MailParameters) {
        mailParameters.apply {
            this@ReportBugSendActivity.startEmail(
                recipient,
                subject.interpret(this@ReportBugSendActivity),
                body,
                attachment,
                mailLauncher
            )
        }
    }

    override fun navigateToMain() {
        // NEW_TASK with CLEAR_TASK drops the whole current task, so back cannot return to the
        // report flow.
        navigationRouter.navigate(
            this,
            NavigationKey.CONTACT_MAIN,
            NavigationParameters(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    override fun navigateToLoginAssistance() {
        // Same flags as navigateToMain, so the report screens are removed from the back stack.
        navigationRouter.navigate(
            this,
            NavigationKey.LOGIN_ASSISTANCE,
            NavigationParameters(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    override fun setErrorProblemVisible(shouldDisplay: Boolean) {
        // GONE, not INVISIBLE, so a hidden error frees its space in the layout.
        binding.reportBugErrorProblem.visibility = if (shouldDisplay) VISIBLE else GONE
    }

    override fun setErrorTimeVisible(shouldDisplay: Boolean) {
        binding.reportBugErrorTime.visibility = if (shouldDisplay) VISIBLE else GONE
    }

    override fun setErrorInternetVisible(shouldDisplay: Boolean) {
        binding.reportBugErrorInternet.visibility = if (shouldDisplay) VISIBLE else GONE
    }

    override fun setErrorConnectionVisible(shouldDisplay: Boolean) {
        binding.reportBugErrorConnection.visibility = if (shouldDisplay) VISIBLE else GONE
    }

    override fun setErrorDateVisible(shouldDisplay: Boolean) {
        binding.reportBugErrorDate.visibility = if (shouldDisplay) VISIBLE else GONE
    }

    override fun showDatePicker(date: Long, onDateSelected: (Long) -> Unit) {
        // date is the initial selection in UTC epoch milliseconds; the value the user confirms is
        // passed unchanged to onDateSelected.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(date)
            .build()
        picker.addOnPositiveButtonClickListener(onDateSelected)
        picker.show(supportFragmentManager, null)
    }

    override fun showTimePicker(hour: Int, minute: Int, onTimeSelected: (Int, Int) -> Unit) {
        // Uses a 24-hour clock whatever the device setting, so hour is expected as 0-23.
        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(hour)
            .setMinute(minute)
            .build()
        // Reads the picker's current values on confirm, not the initial hour and minute passed in.
        picker.addOnPositiveButtonClickListener { onTimeSelected(picker.hour, picker.minute) }
        picker.show(supportFragmentManager, null)
    }

    /**
     * Only the dialog's confirm button goes on to onExitConfirmed; this method itself ends
     * nothing.
     */
    override fun onTimeoutSettings(): Boolean {
        showExitDialog()
        return true
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the Activity Result API requires. Any result code, including cancel, is treated as the end
     * of the flow.
     */
    private val mailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        presenter.onExitConfirmed()
    }

    private fun showExitDialog() {
        // The confirm button tells the presenter before closing the dialog; the cancel button is
        // given no listener here.
        val dialog = showSimpleModalDialog(
            this@ReportBugSendActivity,
            R.string.report_bug_exit_dialog_title,
            null,
            DialogButtons.Antagonist(
                positive = getString(R.string.report_bug_exit_dialog_confirm),
                positiveClickListener = {
                    presenter.onExitConfirmed()
                    dismiss()
                },
                negative = getString(R.string.report_bug_exit_dialog_cancel)
            )
        )
        dialog.show()
    }
}
