/*
 * Keeps the answers of the report's second screen as fields that view callbacks fill in as the
 * user picks them, then checks and sends them all at once. start must run first, since it
 * registers the callbacks that store the frequency, website and connection answers. The date and
 * time pickers write straight into the fields and refresh the shown text. onSendClicked reads the
 * report held by the use case, marks every missing answer, and only builds and hands off the mail
 * when none is missing.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.send

import android.content.Context
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.domain.model.reportbug.MailParameters
import fr.lantabex.pulsar.contact.domain.usecase.reportbug.ReportBugUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Collects when and how the issue happened (a day not after today, a time when the toggle is on,
 * how often, whether on the website, the connections used), then mails the report described on
 * the first screen with these answers. Leaving goes to the contact home when the session is
 * authenticated, to login assistance otherwise.
 */
class ReportBugSendPresenter(
    scheduler: SchedulerProvider,
    private val reportBugUseCase: ReportBugUseCase,
    private val configuration: PulsarConfiguration,
    private val context: Context
) : AbstractPresenter<ReportBugSendContract.View>(scheduler), ReportBugSendContract.Presenter {

    /**
     * Starts on today, so the date check passes until a later day is picked.
     */
    private var date: LocalDate = LocalDate.now()
    /**
     * Stays null until a time is picked, and goes back to null when the toggle is turned off.
     */
    private var time: LocalTime? = null
    private var isTimeEnabled = false
    /**
     * Index into FREQUENCIES of the chosen answer, or null while none is chosen.
     */
    private var frequency: Int? = null
    /**
     * Index into WEBSITE_ANSWERS, or null while none is chosen.
     */
    private var onWebsite: Int? = null
    /**
     * A linked set: ticking a label twice adds it once, and the mail lists the labels in the order
     * they were ticked.
     */
    private val connections = linkedSetOf<String>()

    override fun start() {
        view.initIssueFrequencyAnswers(FREQUENCIES.map { stringFactoryOf(it) }) { frequency = it }
        view.initOnWebsiteAnswers(WEBSITE_ANSWERS.map { stringFactoryOf(it) }) { onWebsite = it }
        view.setConnectionTypeCallback { label, isChecked ->
            if (isChecked) connections.add(label) else connections.remove(label)
        }
        view.setDate(date.format(DATE_FORMAT))
    }

    override fun onDateFieldClicked() {
        // The day goes to the picker as UTC midnight and comes back read in UTC, so it keeps the
        // same day whatever the device's time zone.
        view.showDatePicker(date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()) { selection ->
            date = Instant.ofEpochMilli(selection).atZone(ZoneOffset.UTC).toLocalDate()
            view.setDate(date.format(DATE_FORMAT))
        }
    }

    override fun onTimeToggled(isChecked: Boolean) {
        isTimeEnabled = isChecked
        if (isChecked) {
            // Turning the toggle on opens the picker at once.
            onTimeFieldClicked()
        } else {
            time = null
            // Clearing both the value and the text keeps a time that was turned off out of the
            // mail.
            view.setTime("")
        }
    }

    override fun onTimeFieldClicked() {
        // The field can't open a picker while the toggle is off, and the toggle is unchecked
        // again.
        if (!isTimeEnabled) {
            view.uncheckTimeToggle()
            return
        }
        // Reopens on the time already picked, otherwise on the current time.
        val shown = time ?: LocalTime.now()
        view.showTimePicker(shown.hour, shown.minute) { hour, minute ->
            time = LocalTime.of(hour, minute)
            view.setTime(time!!.format(TIME_FORMAT))
        }
    }

    override fun onSendClicked() {
        val report = reportBugUseCase.report
        // Covers a report missing from the first screen as well as a missing frequency answer.
        val hasProblemError = report == null || frequency == null
        val hasTimeError = isTimeEnabled && time == null
        val hasInternetError = onWebsite == null
        val hasConnectionError = connections.isEmpty()
        val hasDateError = date.isAfter(LocalDate.now())
        // Each flag is set on every send, so errors fixed since the last try are hidden again.
        view.setErrorProblemVisible(hasProblemError)
        view.setErrorTimeVisible(hasTimeError)
        view.setErrorInternetVisible(hasInternetError)
        view.setErrorConnectionVisible(hasConnectionError)
        view.setErrorDateVisible(hasDateError)
        // report == null is tested again so that report is non-null from here on.
        if (report == null || hasProblemError || hasTimeError || hasInternetError || hasConnectionError || hasDateError) return

        view.showLoading()
        // Description, a blank line, then one line per answer. With no time, the date line ends
        // with a space that trim removes, e.g. "dd/MM/yyyy " becomes "dd/MM/yyyy".
        val body = listOf(
            report.description,
            "",
            context.getString(R.string.report_bug_mail_date, "${date.format(DATE_FORMAT)} ${time?.format(TIME_FORMAT).orEmpty()}".trim()),
            context.getString(R.string.report_bug_mail_frequency, context.getString(FREQUENCIES[frequency!!])),
            context.getString(R.string.report_bug_mail_website, context.getString(WEBSITE_ANSWERS[onWebsite!!])),
            context.getString(R.string.report_bug_mail_connection, connections.joinToString())
        ).joinToString("\n")
        val recipient = context.getString(R.string.report_bug_mail_recipient)
        view.sendMail(MailParameters(recipient, stringFactoryOf(R.string.report_bug_mail_subject), body, report.pictures))
        view.hideLoading()
    }

    override fun onExitConfirmed() {
        if (configuration.session.authenticated) view.navigateToMain() else view.navigateToLoginAssistance()
    }

    companion object {
        /**
         * List order fixes the stored indices: 0 once, 1 sometimes, 2 always.
         */
        private val FREQUENCIES = listOf(
            R.string.report_bug_frequency_once, R.string.report_bug_frequency_sometimes, R.string.report_bug_frequency_always
        )
        /**
         * Index 0 is yes, 1 is no.
         */
        private val WEBSITE_ANSWERS = listOf(R.string.report_bug_website_yes, R.string.report_bug_website_no)
        private val DATE_FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        private val TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm")
    }
}
