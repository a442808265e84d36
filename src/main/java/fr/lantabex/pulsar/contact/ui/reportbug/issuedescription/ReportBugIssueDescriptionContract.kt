/*
 * Defines the two sides of the bug-description screen. The presenter receives text, focus, picture
 * and navigation events, and the view renders the answers as description text, error and
 * send-button state, picture slots and navigation.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issuedescription

import android.net.Uri
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPicture
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface ReportBugIssueDescriptionContract {

    interface View : BaseView<Presenter> {
        fun showReportSent()
        fun setDescriptionErrorVisible(isVisible: Boolean)
        /**
         * The presenter passes selected pictures followed by add placeholders, so the items are of
         * more than one type.
         */
        fun showPictures(adapters: List<Any>)
        fun clearDefaultDescription()
        fun openPicturePicker(intentType: String, mimeTypes: Array<String>)
        fun setDescription(message: String)
        fun setSendEnabled(isEnabled: Boolean)
        fun showPictureAlreadyAdded()
        fun navigateToNext()
        fun navigateToLoginAssistance()
        fun showInvalidPictureError()
    }

    interface Presenter : BasePresenter<View> {
        fun submitReport(description: String)
        fun onDescriptionChanged(description: String)
        fun removePicture(picture: ReportBugPicture)
        fun onAddPictureClicked()
        fun onDescriptionFocusChanged(focus: Boolean, currentDescription: String)
        fun onNextClicked()
        fun onPictureSelected(uri: Uri?, type: String?)
    }
}
