/*
 * Connects the transfer-detail form to TransferCreationUseCase, which holds the transfer being
 * edited. Each input callback writes into the use case, reads back a fresh copyTransfer, updates
 * the view, and then recomputes whether submit is enabled. start saves a draft before anything is
 * shown, and cancel restores that draft. Frequency and periodicity changes cascade into the
 * execution-date and end-date handlers, which may redisplay each other's date depending on the
 * booleans the use case returns. Date and periodicity errors held by the use case are cleared once
 * they are reported as an invalid date.
 */
package fr.lantabex.pulsar.transfer.ui.creationdetail

import fr.lantabex.pulsar.comm.bapi.error.ExceptionCodeEnum
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.domain.model.SepaInformation
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.applyPeriodicity
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import java.time.LocalDateTime

class TransferCreationDetailPresenter(
    scheduler: SchedulerProvider,
    private val useCase: TransferCreationUseCase,
    private val configuration: PulsarConfiguration,
    private val tagManager: TagManager
) : AbstractPresenter<TransferCreationDetailContract.View>(scheduler), TransferCreationDetailContract.Presenter {

    /**
     * Routes the use case's current error code: the three date codes go to showDateError, the
     * periodicity code goes to showPeriodicityError, and any other code shows nothing.
     */
    private fun showDateErrors() {
        val message = useCase.error.message
        when (useCase.error.code) {
            ExceptionCodeEnum.BAD_DAY.code,
            ExceptionCodeEnum.DUE_DATE.code,
            ExceptionCodeEnum.EXECUTION_DATE.code -> view.showDateError(message)
            ExceptionCodeEnum.PERIODICITY_TRANSFER.code -> view.showPeriodicityError(message)
        }
    }

    private fun updateDebtorLabel() {
        // When the debtor reference is enabled, the view shows the helper label and, depending on
        // the feature flag, the reference edit field; every other case hides the edit field.
        view.run {
            when {
                useCase.copyTransfer().debtorReference.isEnabled ->
                    showDebtorLabel(getDebtorLabel(), configuration.isFeatureEnabled(TransfersFeatures.TRANSFER_DISPLAY_REFERENCE_DEBTOR_EDITION))
                !useCase.copyTransfer().debtorReference.isEnabled -> hideDebtorReferenceEdition()
                else -> hideDebtorReferenceEdition()
            }
        }
    }

    private fun getDebtorLabel(): StringFactory {
        // Only the IMMEDIATE frequency gets a helper label, and frequencies are matched by code;
        // every other frequency gets an empty factory.
        val frequency = useCase.copyTransfer().frequency.code
        return if (frequency == TransferFrequencyEnum.IMMEDIATE.code) {
            stringFactoryOf(R.string.transfer_immediate_helper_label)
        } else emptyStringFactory()
    }

    private fun hasDateError() = ExceptionCodeEnum.hasDateError(useCase.error.code)

    /**
     * Branch order matters: a Wero transfer shows the Wero layout even if it also has a personal
     * message, and the standard fields and debtor label appear only when neither case applies.
     */
    private fun refreshView() {
        val transfer = useCase.copyTransfer()
        when {
            transfer.isWero -> view.showWeroLayout()
            transfer.hasPersonalMessage -> {
                tagManager.trackPage("virements_application_Pageload_virements_wero_messagepersonnalise")
                view.showMessage(useCase.copyTransfer().personalMessage)
            }
            else -> {
                view.showStandardFields()
                updateDebtorLabel()
            }
        }
    }

    private fun refreshAll() {
        refreshView()
        showDateErrors()
        updateSubmitButton()
    }

    /**
     * Wero transfers rely on isSubmittable, while all others rely on isSepaValid. Each edit
     * handler calls this last, so the button reflects the latest state.
     */
    private fun updateSubmitButton() {
        val enable = if (useCase.copyTransfer().isWero) {
            useCase.isSubmittable()
        } else useCase.isSepaValid
        view.setSubmitEnabled(enable)
    }

    override fun onAccountDebitChanged(accountDebitLabel: String) {
        useCase.setAccountDebitLabel(accountDebitLabel)
        updateSubmitButton()
    }

    override fun onExecutionDateChanged(date: LocalDateTime?) {
        // setExecutionDate reports whether it moved the end date, and only then is the end date
        // redisplayed. A null date clears the field, and a date error raised by the change is
        // cleared and shown as an invalid date.
        val shouldUpdateEndDate = useCase.setExecutionDate(date)
        if (date != null) {
            view.showExecutionDate(date.toDisplayDate())
            if (shouldUpdateEndDate) {
                view.showEndDate(useCase.copyTransfer().endDate?.toDisplayDate() ?: "")
            }
        } else view.showExecutionDate("")
        if (hasDateError()) {
            useCase.clearErrors()
            view.showInvalidDate()
        }
        updateSubmitButton()
    }

    override fun onFrequencyChanged(frequency: TransferFrequencyEnum) {
        // Dates reset only on a real frequency change. For example, choosing DELAYED at 10:00 sets
        // the execution date to 10:00 the next day and clears the end date. STANDING clears both
        // dates and forces the current periodicity to be reapplied.
        if (frequency.code != useCase.copyTransfer().frequency.code) {
            useCase.setFrequency(frequency)
            when (frequency.code) {
                TransferFrequencyEnum.DELAYED.code -> {
                    onExecutionDateChanged(LocalDateTime.now().plusDays(1))
                    onEndDateChanged(null)
                }
                TransferFrequencyEnum.STANDING.code -> {
                    onExecutionDateChanged(null)
                    onEndDateChanged(null)
                    transferPeriodicityChanged(TransferPeriodicityEnum.fromCode(useCase.copyTransfer().periodicity.code), true)
                }
            }
        }
        // This runs even when the frequency did not change, so reselecting the current frequency
        // still redraws its section.
        when (frequency.code) {
            TransferFrequencyEnum.IMMEDIATE.code -> view.showImmediate()
            TransferFrequencyEnum.DELAYED.code -> view.showDelayedTransfer(useCase.copyTransfer())
            TransferFrequencyEnum.STANDING.code -> view.showStandingTransfer(useCase.copyTransfer())
        }
        view.refreshFrequency()
        updateSubmitButton()
    }

    override fun onHelpClicked() {
        view.showHelp()
    }

    override fun onAccountCreditRefChanged(accountCreditRefLabel: String) {
        useCase.setAccountCreditReferenceLabel(accountCreditRefLabel)
        // The credit reference label is also stored as the SEPA communication label.
        useCase.setSepaInformation(
            SepaInformation(communicationLabel = accountCreditRefLabel)
        )
        updateSubmitButton()
    }

    override fun refresh() {
        refreshView()
    }

    override fun updateDateRange() {
        // Delayed and standing transfers start their range tomorrow, and all others start today.
        // The range start is the existing execution date when one is set; for example, an
        // immediate transfer with no execution date gets (today, today).
        var startDate = LocalDateTime.now()
        val endDate = if (useCase.copyTransfer().isDelayed || useCase.copyTransfer().isStanding) {
            startDate = startDate.plusDays(1)
            startDate
        } else startDate
        val firstExecutionDate = useCase.copyTransfer().executionDate
        view.setDateRange(firstExecutionDate ?: endDate, endDate)
    }

    override fun onEndDateChanged(date: LocalDateTime?) {
        // setEndDate reports whether the execution date must follow; if it must, the execution
        // date shows the same day as the end date.
        val shouldUpdateExecutionDate = useCase.setEndDate(date)
        if (date != null) {
            view.showEndDate(date.toDisplayDate())
            if (shouldUpdateExecutionDate) view.showExecutionDate(date.toDisplayDate())
        } else view.showEndDate("")
        updateSubmitButton()
    }

    override fun transferPeriodicityChanged(
        periodicity: TransferPeriodicityEnum,
        forcedUpdate: Boolean
    ) {
        // This is skipped when the periodicity code is unchanged unless forcedUpdate is true. If
        // an execution date exists, the end date becomes that date advanced by the periodicity,
        // set through onEndDateChanged so its display and the submit button update.
        if (periodicity.code != useCase.copyTransfer().periodicity.code || forcedUpdate) {
            useCase.setPeriodicity(periodicity.code, view.getPeriodicityLabel(periodicity))
            if (useCase.copyTransfer().executionDate != null) {
                onEndDateChanged(
                    useCase.copyTransfer().executionDate?.let { applyPeriodicity(periodicity.code, it) }
                )
            }
            if (useCase.hasPeriodicityError()) {
                useCase.clearErrors()
                view.showInvalidDate()
            }
            updateSubmitButton()
        }
    }

    override fun onAccountCreditChanged(accountCreditLabel: String) {
        useCase.setAccountCreditLabel(accountCreditLabel)
        updateSubmitButton()
    }

    override fun cancel() {
        // Reverts every edit made on this screen to the draft saved in start.
        useCase.restoreDraft()
    }

    override fun start() {
        // The draft must be saved before any edit so that cancel can restore it.
        useCase.saveDraft()
        view.showTransfer(useCase.copyTransfer())
        view.initForm(useCase.copyTransfer(), TransferFrequencyEnum.all())
        refreshAll()
    }

    override fun updateDateLimits() {
        val now = LocalDateTime.now()
        val maxDateFallback = LocalDateTime.now()
        val transfer = useCase.copyTransfer()
        // The lower bound is the end date if set; otherwise it is the execution date, or now,
        // advanced by the periodicity. With an execution date and no end date, both bounds equal
        // that execution date advanced by one period.
        val minDate = when {
            transfer.endDate != null -> transfer.endDate as LocalDateTime
            transfer.executionDate != null -> applyPeriodicity(transfer.periodicity.code, transfer.executionDate as LocalDateTime)
            else -> applyPeriodicity(transfer.periodicity.code, now)
        }
        val maxDate = transfer.executionDate?.let { applyPeriodicity(transfer.periodicity.code, it) } ?: maxDateFallback
        view.setDateLimits(minDate, maxDate)
    }
}
