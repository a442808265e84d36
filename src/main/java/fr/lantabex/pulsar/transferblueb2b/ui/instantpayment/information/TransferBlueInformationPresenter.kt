/*
 * Loads the category purposes when started, and prefills the two references from the transfer
 * being built by the creation use case. On submit it checks the motif and writes the entered
 * details into that use case. The fetched purposes are kept in a field so a chosen label can be
 * turned back into its code. If submit runs before loading finishes, the list is still empty and
 * no category code is stored.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.SepaInformation
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transferblueb2b.domain.model.CategoryPurpose
import fr.lantabex.pulsar.transferblueb2b.domain.usecase.TransferBlueInstantPaymentUseCase

class TransferBlueInformationPresenter(
    scheduler: SchedulerProvider,
    private val creationUseCase: TransferCreationUseCase,
    private val instantPaymentUseCase: TransferBlueInstantPaymentUseCase,
    private val tagManager: TagManager
) : AbstractPresenter<TransferBlueInformationContract.View>(scheduler),
    TransferBlueInformationContract.Presenter {

    /**
     * Holds the purposes from the last successful load; the view only ever sees their labels.
     */
    private var categoryPurposes: List<CategoryPurpose> = emptyList()

    override fun submitInformation(information: TransferBlueInstantPaymentInformation) {

        // The motif is required: a null or blank value, e.g. "   ", skips every write and reports
        // MOTIF_ERROR instead.
        information.motif?.takeIf { !it.isBlank() }?.let {
            creationUseCase.setAccountCreditLabel(it)
            // The beneficiary reference becomes the account debit label. When it is null nothing
            // is set, so any earlier value stays; an empty string is still written.
            information.beneficiaryReference?.let { debitLabel ->
                creationUseCase.setAccountDebitLabel(debitLabel)
            }
            // Maps the displayed label back to its purpose. With duplicate labels the first one
            // wins, and no match (e.g. an empty field) gives a null code.
            val purpose = categoryPurposes.firstOrNull { it.label == information.categoryPurpose }
            information.emitterReference?.let(creationUseCase::setAccountCreditReferenceLabel)
            creationUseCase.setSepaInformation(
                SepaInformation(
                    instruction = information.instruction,
                    categoryPurpose = purpose?.code
                )
            )
            view.onInformationSubmitted()
        } ?: run {
            view.showError(ErrorType.MOTIF_ERROR)
        }
    }

    override fun start() {
        // The page-load tag is sent on every start, before the purposes request.
        tagManager.trackPage("virements_application_pro_Pageload_infoscomplementaires")

        execute(
            instantPaymentUseCase.getCategoryPurposes(),
                { purposes ->
                    categoryPurposes = purposes
                    // Only the two references are prefilled, read from a copy of the transfer
                    // being built. Motif, instruction and category purpose start empty.
                    view.showInformation(
                        TransferBlueInstantPaymentInformation(
                            emitterReference = creationUseCase.copyTransfer().accountCreditReferenceLabel,
                            beneficiaryReference = creationUseCase.copyTransfer().accountDebitLabel
                        ),
                        purposes.map { purpose -> purpose.label }
                    )
                },
                { error ->
                    view.showError(error)
                }
            )
    }
}
