/*
 * Drives the bug-description screen: it holds the picked picture URIs, checks the typed
 * description and tells the view what to show. start sets the default text and the picture slots.
 * Focus and text events then toggle the error and the send button, while picker results add URIs
 * and redraw the slots. submitReport hands the current text and URIs to the use case and reports
 * success to the view.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issuedescription

import android.net.Uri
import fr.lantabex.pulsar.contact.domain.usecase.reportbug.ReportBugUseCase
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPicture
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPictureAdd
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionContract.Presenter
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionContract.View
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import kotlin.math.max

class ReportBugIssueDescriptionPresenter(
    scheduler: SchedulerProvider,
    private val defaultDescription: String,
    private val reportBugUseCase: ReportBugUseCase,
    private val configuration: PulsarConfiguration,
    private val tagManager: TagManager
) : AbstractPresenter<View>(scheduler), Presenter {

    /**
     * Picked image URIs in pick order, without duplicates; the slots are redrawn after each change
     * and the list is sent as is on submit.
     */
    private val pictures: MutableList<Uri> = mutableListOf()

    override fun start() {
        tagManager.trackPage("reportbug_application_Pageload_reportbug_descriptionproblemerencontre")
        view.setDescription(defaultDescription)
        refreshPictures()
    }

    override fun onNextClicked() {
        if (configuration.session.authenticated) {
            view.navigateToNext()
        } else {
            view.navigateToLoginAssistance()
        }
    }

    override fun submitReport(description: String) {
        // showReportSent runs only as the success callback handed to execute.
        execute(reportBugUseCase.submit(description, pictures), { view.showReportSent() })
    }

    override fun onDescriptionChanged(description: String) {
        // Sending stays disabled while the default text is unchanged, even if that text is 15
        // characters or longer.
        val isDescriptionValid =
            description != defaultDescription && isDescriptionValid(description)
        view.setSendEnabled(isDescriptionValid)
    }

    override fun onDescriptionFocusChanged(focus: Boolean, currentDescription: String) {
        if (focus) {
            onDescriptionFocused(currentDescription)
        } else if (currentDescription.isEmpty()) {
            resetDescription()
        } else {
            view.setDescriptionErrorVisible(!isDescriptionValid(currentDescription))
            onDescriptionChanged(currentDescription)
        }
    }

    override fun onAddPictureClicked() {
        view.openPicturePicker("image/*", IMAGE_MIME_TYPES)
    }

    override fun onPictureSelected(uri: Uri?, type: String?) {
        // Any type text containing "image" passes here, not only the two MIME types offered to the
        // picker.
        if (uri != null && isImageType(type)) {
            if (pictures.contains(uri)) {
                view.showPictureAlreadyAdded()
            } else {
                pictures.add(uri)
                refreshPictures()
            }
        } else {
            view.showInvalidPictureError()
        }
    }

    override fun removePicture(picture: ReportBugPicture) {
        // Removal is by URI; an unknown URI leaves the list as is, but the slots are still
        // redrawn.
        pictures.remove(picture.uri)
        refreshPictures()
    }

    private fun isImageType(type: String?): Boolean =
        type != null && type.contains("image")

    private fun onDescriptionFocused(message: String) {
        view.setDescriptionErrorVisible(false)
        if (message == defaultDescription) {
            view.clearDefaultDescription()
        }
    }

    private fun refreshPictures() {
        // Selected pictures followed by one "add" slot per remaining free place
        val placeholdersSize = max(0, MAX_PICTURES - pictures.size)
        val list = pictures.asSequence()
            .map { ReportBugPicture(it) }
            .plus(List(placeholdersSize) { ReportBugPictureAdd })
            .toList()
        view.showPictures(list)
    }

    private fun resetDescription() {
        view.setDescription(defaultDescription)
        view.setDescriptionErrorVisible(false)
        view.setSendEnabled(false)
    }

    /**
     * Length counts UTF-16 chars, so 14 characters fail and 15 pass.
     */
    private fun isDescriptionValid(description: String): Boolean = description.length >= 15

    companion object {
        private const val MAX_PICTURES = 3
        private val IMAGE_MIME_TYPES = arrayOf("image/jpeg", "image/png")
    }
}
