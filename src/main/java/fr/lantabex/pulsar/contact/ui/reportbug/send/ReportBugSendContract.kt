/*
 * Defines the final report step. The presenter gets clicks, toggle changes and exit confirmation,
 * and the view draws answers, errors, loading and pickers. Choices come back to the presenter
 * through lambdas it hands over, not through extra presenter methods.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.send

import fr.lantabex.pulsar.contact.domain.model.reportbug.MailParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface ReportBugSendContract {
    interface View : BaseView<Presenter> {
        /**
         * The lambda receives the position of the chosen answer in answers.
         */
        fun initIssueFrequencyAnswers(
            answers: List<StringFactory>,
            onIssueFrequencyClicked: (Int) -> Unit
        )
        fun initOnWebsiteAnswers(answers: List<StringFactory>, onWebsiteChoiceClicked: (Int) -> Unit)
        fun setDate(date: String)
        fun setTime(time: String)
        /**
         * Receives a button's label text and whether that button is now checked.
         */
        fun setConnectionTypeCallback(onConnectionTypeChoiceClicked: (String, Boolean) -> Unit)
        fun uncheckTimeToggle()
        fun showLoading()
        fun hideLoading()
        fun sendMail(mailParameters: MailParameters)
        fun navigateToMain()
        fun navigateToLoginAssistance()
        fun setErrorProblemVisible(shouldDisplay: Boolean)
        fun setErrorTimeVisible(shouldDisplay: Boolean)
        fun setErrorInternetVisible(shouldDisplay: Boolean)
        fun setErrorConnectionVisible(shouldDisplay: Boolean)
        fun setErrorDateVisible(shouldDisplay: Boolean)
        /**
         * date and the value passed to onDateSelected use the same Long format, the picker's
         * selection.
         */
        fun showDatePicker(date: Long, onDateSelected: (Long) -> Unit)
        fun showTimePicker(hour: Int, minute: Int, onTimeSelected: (Int, Int) -> Unit)
    }

    interface Presenter : BasePresenter<View> {
        fun onSendClicked()
        fun onTimeToggled(isChecked: Boolean)
        fun onTimeFieldClicked()
        fun onDateFieldClicked()
        fun onExitConfirmed()
    }
}
