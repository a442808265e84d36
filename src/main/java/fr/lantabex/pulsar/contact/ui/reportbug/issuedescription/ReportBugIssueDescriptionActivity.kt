/*
 * Shows the first bug-report screen and forwards every user action to the injected presenter,
 * which answers through the View methods here. Typing, focus changes and the continue button send
 * the description text to the presenter. The picture buttons are rebuilt from whatever list the
 * presenter gives, and the picker's result comes back through an activity-result launcher. Once
 * the presenter reports the report recorded, showReportSent hands control back to it to choose the
 * next step.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issuedescription

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.databinding.ReportBugIssueDescriptionActivityBinding
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPicture
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendActivity
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import org.koin.android.ext.android.inject

/**
 * First step of a bug report: the description and up to three pictures. Once the report is
 * recorded the flow goes on to the mail step.
 */
class ReportBugIssueDescriptionActivity :
    MvpActivity<ReportBugIssueDescriptionContract.View, ReportBugIssueDescriptionContract.Presenter>(),
    ReportBugIssueDescriptionContract.View {

    override val presenter: ReportBugIssueDescriptionContract.Presenter by inject()

    /**
     * Inflated on first use, which is setContentView in initView; later callbacks reuse the same
     * binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ReportBugIssueDescriptionActivityBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a field, so it exists when the activity is created, since AndroidX requires
     * launchers to be registered before the activity starts.
     */
    private val picturePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // A cancelled pick sends nothing. A successful pick may still carry no URI, and then
            // null reaches the presenter.
            val uri = result.data?.data
            // The MIME type comes from the content resolver, else from the result intent's type,
            // else it is null.
            presenter.onPictureSelected(uri, uri?.let(contentResolver::getType) ?: result.data?.type)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        // Each edit passes the whole current text, and a null Editable becomes an empty string.
        binding.reportBugDescription.doAfterTextChanged { presenter.onDescriptionChanged(it?.toString().orEmpty()) }
        // Focus changes also pass the text, so the presenter can react to the default description
        // on entry or exit.
        binding.reportBugDescription.setOnFocusChangeListener { _, hasFocus ->
            presenter.onDescriptionFocusChanged(hasFocus, binding.reportBugDescription.text.toString())
        }
        // Submits the text as it stands at the moment of the click.
        binding.reportBugContinueButton.setOnClickListener {
            presenter.submitReport(binding.reportBugDescription.text.toString())
        }
    }

    /**
     * Called once the report is recorded; the presenter's onNextClicked decides the next step.
     */
    override fun showReportSent() = presenter.onNextClicked()

    override fun setDescriptionErrorVisible(isVisible: Boolean) {
        binding.reportBugDescriptionError.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Rebuilds every button from scratch on each call. A ReportBugPicture gives a remove button
     * labelled with its URI's last path segment, and any other item gives an add button.
     */
    override fun showPictures(adapters: List<Any>) {
        binding.reportBugPictures.removeAllViews()
        adapters.forEach { item ->
            binding.reportBugPictures.addView(Button(this).apply {
                if (item is ReportBugPicture) {
                    text = getString(R.string.report_bug_remove_picture, item.uri.lastPathSegment)
                    setOnClickListener { presenter.removePicture(item) }
                } else {
                    setText(R.string.report_bug_add_picture)
                    setOnClickListener { presenter.onAddPictureClicked() }
                }
            })
        }
    }

    override fun clearDefaultDescription() {
        binding.reportBugDescription.setText("")
    }

    /**
     * ACTION_GET_CONTENT with the broad intentType plus EXTRA_MIME_TYPES lets the picker offer
     * several types at once.
     */
    override fun openPicturePicker(intentType: String, mimeTypes: Array<String>) {
        picturePicker.launch(
            Intent(Intent.ACTION_GET_CONTENT).setType(intentType).putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        )
    }

    override fun setDescription(message: String) {
        binding.reportBugDescription.setText(message)
    }

    override fun setSendEnabled(isEnabled: Boolean) {
        binding.reportBugContinueButton.isEnabled = isEnabled
    }

    override fun showPictureAlreadyAdded() {
        Toast.makeText(this, R.string.report_bug_picture_already_added, Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the mail step on top of this screen, which stays on the back stack.
     */
    override fun navigateToNext() {
        startActivity(Intent(this, ReportBugSendActivity::class.java))
    }

    /**
     * Goes through the SDK's navigation router by key rather than to a class of this module.
     */
    override fun navigateToLoginAssistance() {
        navigationRouter.navigate(this, NavigationKey.LOGIN_ASSISTANCE)
    }

    override fun showInvalidPictureError() {
        Toast.makeText(this, R.string.report_bug_invalid_picture, Toast.LENGTH_SHORT).show()
    }
}
