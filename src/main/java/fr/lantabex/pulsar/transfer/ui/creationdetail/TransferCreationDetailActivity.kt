/*
 * Shows and edits the detail step of a transfer. initForm fills the form from the transfer and
 * wires every control, so each change goes straight to the presenter. The presenter answers
 * through the show and set methods below. The date pickers rely on a call order: each click first
 * asks the presenter for limits, which come back through setDateRange or setDateLimits into the
 * date fields. The dialog then reads those fields as they are when it opens. Which date and
 * periodicity controls are visible depends only on the frequency, through showFor.
 */
package fr.lantabex.pulsar.transfer.ui.creationdetail

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import org.koin.android.ext.android.inject

/**
 * The detail step of a transfer: frequency, dates, periodicity and labels, kept in the shared
 * TransferCreationUseCase as they change. Validate returns RESULT_OK; back drops this step's
 * changes (presenter.cancel) and returns RESULT_CANCELED.
 */
class TransferCreationDetailActivity :
    MvpActivity<TransferCreationDetailContract.View, TransferCreationDetailContract.Presenter>(),
    TransferCreationDetailContract.View {

    override val presenter by inject<TransferCreationDetailContract.Presenter>()

    /**
     * Lower bound of the execution date picker; it is now until setDateRange replaces it, and the
     * end date picker falls back to it.
     */
    private var minDate: LocalDateTime = LocalDateTime.now()
    /**
     * Null leaves the execution date picker without an upper bound.
     */
    private var maxDate: LocalDateTime? = null
    /**
     * Bounds of the end date picker, set by setDateLimits; while endMinDate is null, the execution
     * date minimum is used instead.
     */
    private var endMinDate: LocalDateTime? = null
    private var endMaxDate: LocalDateTime? = null

    /**
     * These look the view up on each access, so they work only after initView has set the content
     * view.
     */
    private val frequencies get() = requireViewById<RadioGroup>(R.id.transfer_detail_frequency)
    private val periodicity get() = requireViewById<Spinner>(R.id.transfer_detail_periodicity)
    private val error get() = requireViewById<TextView>(R.id.transfer_detail_error)

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.transfer_creation_detail)
        setupToolbar(true)
    }

    override fun onNavigateBack() {
        presenter.cancel()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Setting these texts fires the text listeners initForm adds, so a call after initForm sends
     * the same labels back to the presenter.
     */
    override fun showTransfer(transfer: Transfer) {
        text(R.id.transfer_detail_debit_label).setText(transfer.accountDebitLabel.orEmpty())
        text(R.id.transfer_detail_credit_label).setText(transfer.accountCreditLabel.orEmpty())
        text(R.id.transfer_detail_credit_reference).setText(transfer.accountCreditReferenceLabel.orEmpty())
    }

    override fun initForm(transfer: Transfer, frequencyList: List<TransferFrequencyEnum>) {
        // The radio is checked before its listener is set, so the opening frequency is not
        // reported back to the presenter.
        frequencies.check(radioOf(TransferFrequencyEnum.fromCode(transfer.frequency.code)))
        // A checked radio id is mapped back through radioOf; a radio whose frequency is not in
        // frequencyList is ignored.
        frequencies.setOnCheckedChangeListener { _, id ->
            frequencyList.firstOrNull { radioOf(it) == id }?.let(presenter::onFrequencyChanged)
        }
        val periodicities = TransferPeriodicityEnum.entries
        // Labels come from getPeriodicityLabel, so the string array must hold one label per
        // TransferPeriodicityEnum entry, in ordinal order.
        periodicity.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, periodicities.map(::getPeriodicityLabel))
        periodicity.setSelection(periodicities.indexOf(TransferPeriodicityEnum.fromCode(transfer.periodicity.code)))
        periodicity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                presenter.transferPeriodicityChanged(periodicities[position])

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        // Each label is sent to the presenter on every text change, one call per keystroke.
        text(R.id.transfer_detail_debit_label).addTextChangedListener { presenter.onAccountDebitChanged(it.toString()) }
        text(R.id.transfer_detail_credit_label).addTextChangedListener { presenter.onAccountCreditChanged(it.toString()) }
        text(R.id.transfer_detail_credit_reference).addTextChangedListener { presenter.onAccountCreditRefChanged(it.toString()) }
        // The range is requested before the dialog opens, so the picker uses the presenter's
        // latest limits.
        requireViewById<View>(R.id.transfer_detail_execution_date).setOnClickListener {
            presenter.updateDateRange()
            pickDate(minDate, maxDate, presenter::onExecutionDateChanged)
        }
        requireViewById<View>(R.id.transfer_detail_end_date).setOnClickListener {
            presenter.updateDateLimits()
            // The end picker falls back to the execution date minimum when no end limit has been
            // set.
            pickDate(endMinDate ?: minDate, endMaxDate, presenter::onEndDateChanged)
        }
        requireViewById<View>(R.id.transfer_detail_help).setOnClickListener { presenter.onHelpClicked() }
        // Submit only returns RESULT_OK with no data, because the values already reached the
        // shared use case through the listeners.
        requireViewById<Button>(R.id.transfer_detail_submit).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Sets the dates and periodicity for the opening frequency; later changes arrive through
        // showImmediate, showDelayedTransfer and showStandingTransfer.
        showFor(TransferFrequencyEnum.fromCode(transfer.frequency.code))
    }

    /**
     * The when is an expression over all three frequencies, so a new TransferFrequencyEnum value
     * will not compile until it has a radio here.
     */
    private fun radioOf(frequency: TransferFrequencyEnum) = when (frequency) {
        TransferFrequencyEnum.IMMEDIATE -> R.id.transfer_detail_immediate
        TransferFrequencyEnum.DELAYED -> R.id.transfer_detail_delayed
        TransferFrequencyEnum.STANDING -> R.id.transfer_detail_standing
    }

    /**
     * DatePickerDialog months start at 0 while java.time months start at 1, so the month is
     * shifted both ways: a March start passes month 2, and a picked month 2 comes back as March,
     * at the start of the day.
     */
    private fun pickDate(min: LocalDateTime, max: LocalDateTime?, onPicked: (LocalDateTime?) -> Unit) {
        val start = min.toLocalDate()
        DatePickerDialog(this, { _, year, month, day ->
            onPicked(LocalDate.of(year, month + 1, day).atStartOfDay())
        }, start.year, start.monthValue - 1, start.dayOfMonth).apply {
            // Bounds are turned into epoch milliseconds in the device's time zone, as DatePicker
            // expects; the dialog opens on min.
            datePicker.minDate = min.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // The upper bound is applied only when it is after min; a null or earlier max leaves
            // the picker without one.
            max?.takeIf { it > min }?.let { datePicker.maxDate = it.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
        }.show()
    }

    private fun text(id: Int) = requireViewById<EditText>(id)

    /**
     * Hidden views use GONE, so they also give up their space in the layout.
     */
    private fun visible(id: Int, visible: Boolean) {
        requireViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The execution date shows for delayed and standing transfers; the end date and periodicity
     * show only for standing ones.
     */
    private fun showFor(frequency: TransferFrequencyEnum) {
        visible(R.id.transfer_detail_execution_date, frequency != TransferFrequencyEnum.IMMEDIATE)
        visible(R.id.transfer_detail_end_date, frequency == TransferFrequencyEnum.STANDING)
        visible(R.id.transfer_detail_periodicity, frequency == TransferFrequencyEnum.STANDING)
    }

    /**
     * Hides the shared error line and keeps its last text.
     */
    override fun refreshFrequency() {
        error.visibility = View.GONE
    }

    override fun showImmediate() = showFor(TransferFrequencyEnum.IMMEDIATE)

    override fun showDelayedTransfer(transfer: Transfer) = showFor(TransferFrequencyEnum.DELAYED)

    override fun showStandingTransfer(transfer: Transfer) = showFor(TransferFrequencyEnum.STANDING)

    override fun showHelp() {
        showMessage(MessageOptions(body = stringFactoryOf(R.string.transfer_detail_help)))
    }

    /**
     * Only stores the range; the execution date picker reads it the next time it opens.
     */
    override fun setDateRange(startDate: LocalDateTime, endDate: LocalDateTime) {
        minDate = startDate
        maxDate = endDate
    }

    /**
     * Stored for the next end date picker; a maximum that is not after the minimum leaves that
     * picker without an upper bound.
     */
    override fun setDateLimits(minDate: LocalDateTime, maxDate: LocalDateTime) {
        endMinDate = minDate
        endMaxDate = maxDate
    }

    override fun showExecutionDate(dateFormatted: String?) {
        requireViewById<TextView>(R.id.transfer_detail_execution_date).text = dateFormatted
    }

    override fun showEndDate(dateFormatted: String?) {
        requireViewById<TextView>(R.id.transfer_detail_end_date).text = dateFormatted
    }

    override fun showInvalidDate() {
        error.visibility = View.GONE
    }

    /**
     * Date and periodicity errors share one TextView, so the latest message replaces the earlier
     * one.
     */
    override fun showDateError(message: String) = showError(message)

    override fun showPeriodicityError(message: String) = showError(message)

    private fun showError(message: String) {
        error.text = message
        error.visibility = View.VISIBLE
    }

    /**
     * The label is looked up by the enum's ordinal, so reordering the enum or the array changes
     * which label shows, and an array shorter than the enum throws.
     */
    override fun getPeriodicityLabel(periodicity: TransferPeriodicityEnum): String =
        resources.getStringArray(R.array.transfer_periodicity_labels)[periodicity.ordinal]

    override fun hideDebtorReferenceEdition() = visible(R.id.transfer_detail_credit_reference, false)

    /**
     * The reference field's visibility follows showRefDebtorEdition, which overrides any earlier
     * hide.
     */
    override fun showDebtorLabel(typeHelperLabel: StringFactory, showRefDebtorEdition: Boolean) {
        requireViewById<TextView>(R.id.transfer_detail_debit_helper).text = typeHelperLabel.interpret(this)
        visible(R.id.transfer_detail_credit_reference, showRefDebtorEdition)
    }

    override fun showStandardFields() {
        visible(R.id.transfer_detail_frequency, true)
        visible(R.id.transfer_detail_credit_label, true)
    }

    /**
     * Hides the frequency choice and both credit fields; showStandardFields brings back the
     * frequency and credit label, but not the reference field, which keeps its last visibility.
     */
    override fun showWeroLayout() {
        visible(R.id.transfer_detail_frequency, false)
        visible(R.id.transfer_detail_credit_label, false)
        visible(R.id.transfer_detail_credit_reference, false)
    }

    /**
     * Uses its own TextView, separate from the error line, and stays visible once shown.
     */
    override fun showMessage(message: String) {
        requireViewById<TextView>(R.id.transfer_detail_message).apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    override fun setSubmitEnabled(enable: Boolean) {
        requireViewById<Button>(R.id.transfer_detail_submit).isEnabled = enable
    }
}
