package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.comm.bapi.error.ExceptionCodeEnum
import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferCreditorDebtorIdTypeEnum
import fr.lantabex.pulsar.sdk.domain.model.IdType
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.model.SepaInformation
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.TransferDetailInformation
import fr.lantabex.pulsar.transfer.domain.model.TransferEligibility
import fr.lantabex.pulsar.transfer.domain.model.TransferError
import fr.lantabex.pulsar.transfer.domain.model.TransferFrequency
import fr.lantabex.pulsar.transfer.domain.model.TransferId
import fr.lantabex.pulsar.transfer.domain.model.TransferPeriodicity
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchCreditorCriteria
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchDebtorCriteria
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCategoryTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCreationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.applyPeriodicity
import fr.lantabex.pulsar.transfer.domain.model.fulleligibility.TransferFullEligibilityResult
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferV3Repository

import java.time.LocalDateTime

/**
 * [TransferCreationUseCase] est une classe utilitaire dédiée à la création de transfert. Elle
 * permet de créer un transfert à l'étape transfert, en vérifiant au fur et à mesure de la saisie,
 * l'éligibilité de celui-ci.
 *
 * @param repository Le transfert repository pour la transaction.
 * @param transferV3Repository Le transfert repository pour la v3.
 */
class TransferCreationUseCase(
    private val repository: TransferRepository,
    private val transferV3Repository: TransferV3Repository
) {
    private var draft: Transfer? = null

    private var transfer = Transfer()

    val entries = mutableMapOf<Any, Any>()

    var error = TransferError()
        private set

    var eligibility = TransferEligibility()
        private set

    private var fullEligibility = TransferFullEligibilityResult()

    /**
     * Vérifie si un transfert a des données SEPA complète.
     */
    private val isSepaDataComplete: Boolean
        get() = (!transfer.accountCreditLabel.isNullOrBlank() &&
                (if (transfer.creditor.isCommunicationRequired) (transfer.sepaInformation?.communicationLabel?.isNotBlank() ?: false) else true))

    /**
     * Vérifie si le transfert est prêt à être sauvegardé ou validé.
     */
    private val isReadyToSubmit: Boolean
        get() = hasAccountLabels() && error.code.isEmpty() && !transfer.accountDebitLabel.isNullOrBlank()

    /**
     * Vérifie si un transfert a un libellé renseigné.
     */
    private val hasLabel: Boolean
        get() = !transfer.accountDebitLabel.isNullOrBlank()

    /**
     * Vérifie si les données SEPA sont complètes et si le libellé est renseigné.
     */
    private val isSepaReady: Boolean
        get() = isSepaDataComplete && hasLabel

    /**
     * Used for STANDING frequencies in isFrequencyValid; DELAYED only needs hasDate.
     */
    private val hasDateAndEndDate: Boolean
        get() = transfer.executionDate != null && transfer.endDate != null

    /**
     * Vérifie si un transfert a un date.
     */
    private val hasDate: Boolean
        get() = transfer.executionDate != null

    /**
     * Vérifie si un transfert a un libellé de débit.
     */
    private val hasDebitLabel: Boolean
        get() = transfer.debtor.label.isNotEmpty()

    /**
     * Vérifie si un transfert a un libellé de crédit.
     */
    private val hasCreditLabel: Boolean
        get() = transfer.creditor.label.isNotEmpty()

    /**
     * Vérifie si un transfert a un montant
     */
    private val hasAmount: Boolean
        get() = transfer.amount.amount > 0.0



    /**
     * Vérifie si un transfert a des erreurs.
     */
    fun hasError() =
        error.code.isNotEmpty()

    /**
     * Vérifie si un transfert a une erreur de crédit.
     */
    fun hasCreditorError() =
        ExceptionCodeEnum.hasCreditorError(error.code)

    /**
     * Vérifie si un transfert a une erreur de débit.
     */
    fun hasDebtorError() =
        ExceptionCodeEnum.hasDebtorError(error.code)

    /**
     * Vérifie si un transfert a une erreur de montant.
     */
    fun hasAmountError() =
        ExceptionCodeEnum.hasAmountError(error.code)

    /**
     * Vérifie si un transfert a une erreur de périodicité.
     */
    fun hasPeriodicityError() =
        ExceptionCodeEnum.hasPeriodicityError(error.code)

    /**
     * Vérifie si un transfert a un libellé de crédit et de débit.
     */
    fun hasAccountLabels() =
        hasCreditLabel && hasDebitLabel

    /**
     * Vérifie si un transfert a un libellé de débit, un libellé de crédit, des données SEPA
     * complètes, un libellé et un montant.
     */
    val isFullyValid: Boolean
        get() = hasAccountLabels() && isSepaReady && hasAmount

    /**
     * Vérifie si les données SEPA sont complètes et si le libellé est renseigné.
     */
    val isSepaInformationValid: Boolean
        get() = isSepaReady

    /**
     * Vérifie si le transfert est de type SEPA et si le montant est valide.
     */
    val isSepaAmountValid: Boolean
        get() {
            // SEPA is detected by comparing codes, not enum identity. For other types the SEPA
            // data check is skipped, and the frequency rules apply last in every case.
            var isAmountValid = hasAmount && isReadyToSubmit
            if (transfer.type.code == TransferTypeEnum.SEPA.code) {
                isAmountValid = isAmountValid && isSepaDataComplete
            }
            return isFrequencyValid(isAmountValid)
        }

    /**
     * Vérifie si le transfert est de type SEPA et si les données relatives au SEPA sont valides.
     */
    val isSepaValid: Boolean
        get() {
            // Same shape as isSepaAmountValid, but it starts from hasLabel alone, without amount,
            // account labels or errors.
            var isSubmittable = hasLabel
            if (transfer.type.code == TransferTypeEnum.SEPA.code) {
                isSubmittable = isSubmittable && isSepaDataComplete
            }
            return isFrequencyValid(isSubmittable)
        }


    /**
     * Whether a Wero transfer can be sent: an amount, both accounts chosen and no error.
     */
    fun isSubmittable(): Boolean =
        hasAmount && transfer.debtor.id.isNotEmpty() && transfer.creditor.id.isNotEmpty() && !hasError()

    /**
     * DELAYED also requires an execution date, and STANDING both an execution and an end date; any
     * other frequency code returns the flag unchanged. Example: STANDING with an execution date but
     * no end date gives false even when the flag is true.
     */
    private fun isFrequencyValid(boolean: Boolean): Boolean {
        when(transfer.frequency.code) {
            TransferFrequencyEnum.DELAYED.code -> {
              return boolean && hasDate
            }
            TransferFrequencyEnum.STANDING.code ->
                return boolean && hasDateAndEndDate
            else ->
                return boolean
        }
    }
    /**
     * Retourne une copie du transfert en cours.
     */
    fun copyTransfer(): Transfer =
        transfer.copy()

    /**
     * Récupère la liste exhaustive des comptes d'un transfert.
     */
    fun fetchAccounts() =
        repository.getAccounts()

    /**
     * Récupère la liste exhaustive des libellés d'un transfert.
     */
    fun fetchLabels() =
        repository.getLabels()

    /**
     * Récupère la liste exhaustive des périodicités d'un transfert.
     */
    fun fetchPeriodicities() =
        repository.getPeriodicities()

    /**
     * Récupère l'éligibilité d'un transfert.
     *
     * @param transferTypeList La liste des types de transfert éligibles à ce transfert.
     */
    fun fetchEligibility(transferTypeList: ArrayList<TransferTypeEnum>) =
        repository.getEligibility(transfer, transferTypeList)


    /**
     * Recherche les comptes créditeurs selon les critères donnés.
     */
    fun searchCreditors(criteria: TransferSearchCreditorCriteria) = repository.searchCreditors(criteria)

    /**
     * Recherche les comptes débiteurs selon les critères donnés.
     */
    fun searchDebtors(criteria: TransferSearchDebtorCriteria) = repository.searchDebtors(criteria)

    /**
     * Définie le montant d'un transfert.
     */
    fun setAmount(amount: Amount) {
        transfer.amount = amount
    }

    /**
     * Défini le type de catégorie d'un transfert.
     */
    fun setCategory(categoryType: TransferCategoryTypeEnum?) {
        transfer.category = categoryType
    }

    /**
     * Défini la date de création d'un transfert.
     */
    fun setCreationDate(time: LocalDateTime?) {
        transfer.creationDate = time
    }

    /**
     * Défini un mode de création de transfert.
     */
    fun setCreationMode(
        creationModeTypeEnum: TransferCreationModeTypeEnum?) {
        transfer.creationMode = creationModeTypeEnum
    }

    /**
     * Définie le compte créditeur d'un transfert.
     */
    fun setCreditAccount(account: TransferAccount) {
        // The account is stored first so that setTransferType derives the type from the new
        // account. Only then is the category re-derived from that type. Reversing these calls
        // would leave the category based on the previous type.
        transfer.creditor = truncateAccountName(account)
        setTransferType()
        setCategoryType(null)
    }

    /**
     * Définit le libellé du compte créditeur.
     */
    fun setAccountCreditLabel(accountCreditLabel: String) {
        transfer.accountCreditLabel = accountCreditLabel
    }

    /**
     * Définit le libellé de référence du compte créditeur.
     */
    fun setAccountCreditReferenceLabel(accountCreditReferenceLabel: String) {
        transfer.accountCreditReferenceLabel = accountCreditReferenceLabel
    }

    /**
     * Définie le compte débiteur d'un transfert.
     */
    fun setDebitAccount(account: TransferAccount) {
        transfer.debtor = truncateAccountName(account)
        setTransferType()
        setCategoryType(null)
    }

    /**
     * Défini le compte débiteur par libellé.
     */
    fun setAccountDebitLabel(accountDebitLabel: String) {
        transfer.accountDebitLabel = accountDebitLabel
    }


    /**
     * Défini le type de catégorie d'un transfert.
     * Sans type donné, il est déduit du type de transfert.
     *
     * @param typeToSet Le type à utiliser pour le transfert.
     */
    private fun setCategoryType(
        typeToSet: TransferCategoryTypeEnum? = null) {
        // With no type given, the category follows transfer.type: WERO to WERO, PAYLIB to PTOP,
        // REVOLVING_CREDIT to REVOLVING, anything else to NORMAL. Every caller in this class
        // passes null, so the category always follows the current type.
        val type = typeToSet ?: run {
            when (transfer.type) {
                TransferTypeEnum.WERO -> TransferCategoryTypeEnum.WERO
                TransferTypeEnum.PAYLIB -> TransferCategoryTypeEnum.PTOP
                TransferTypeEnum.REVOLVING_CREDIT -> TransferCategoryTypeEnum.REVOLVING
                else -> TransferCategoryTypeEnum.NORMAL
            }
        }
        transfer.category = type
    }

    /**
     * Défini la date d'expiration d'un transfert.
     * Si la date d'exécution déjà présente est postérieure à celle donnée, la date d'exécution
     * est aussi définie à celle donnée.
     *
     * @return Si la date d'exécution du transfert est égale à celle donnée.
     */
    fun setEndDate(date: LocalDateTime?) : Boolean {
        // The end date is stored; the execution date is pulled back to it when it is later.
        // The result compares executionDate with the given date; either may be null.
        transfer.endDate = date
        val current = transfer.executionDate
        if (current != null && date != null && current > date) {
            transfer.executionDate = date
        }
        return transfer.executionDate == date
    }

    /**
     * Défini la date d'éxecution d'un transfert.
     * Si la date d'expiration précède la date donnée, la date d'expiration est recalculée.
     *
     * @return Si la date d'expiration a été recalculée.
     */
    fun setExecutionDate(date: LocalDateTime?) : Boolean {
        // The execution date is stored first. The end date is then recomputed from
        // applyPeriodicity(periodicity.code, date) when it is before date, or when standing and
        // before that value. Returns true only in that case; a null date or a null endDate always
        // returns false.
        transfer.executionDate = date
        transfer.endDate?.let {
            if (date != null &&
                (it < date || (transfer.isStanding && it < applyPeriodicity(transfer.periodicity.code, date)))
            ) {
                transfer.endDate = applyPeriodicity(transfer.periodicity.code, date)
                return true
            }
        }
        return false
    }

    /**
     * Retourne le statut PtoP connu ou inconnu selon l'éligibilité complète.
     */
    fun getPtoPStatus() =
        if (fullEligibility.ptoPPayee?.isKnown == true) "connu" else "inconnu"


    /**
     * Définie le type d'un transfert.
     * Sans type donné, il est déduit du transfert et de son compte débiteur.
     *
     * @param typeToSet Le type à utiliser pour le transfert.
     */
    fun setTransferType(typeToSet: TransferTypeEnum? = null) {
        // Precedence: a PAYLIB or WERO type that is already set is kept. Otherwise
        // isCreditorRevolving() gives REVOLVING_CREDIT, then creditor.isExternal() gives SEPA, and
        // anything else gives INTERNAL. A non-null typeToSet skips all of this.
        val transferType = typeToSet ?: run {
            when {
                transfer.type == TransferTypeEnum.PAYLIB ->
                    TransferTypeEnum.PAYLIB

                transfer.type == TransferTypeEnum.WERO ->
                    TransferTypeEnum.WERO

                transfer.isCreditorRevolving() ->
                    TransferTypeEnum.REVOLVING_CREDIT

                transfer.creditor.isExternal() ->
                    TransferTypeEnum.SEPA

                else -> TransferTypeEnum.INTERNAL
            }
        }
        transfer.type = transferType
        // Checked after the type is stored. When transfer.isImmediateOnly() holds, any previous
        // frequency is overwritten with IMMEDIATE.
        if (transfer.isImmediateOnly()) {
            setFrequency(TransferFrequencyEnum.IMMEDIATE)
        }
    }

    /**
     * Défini le type de périodicité d'une transaction.
     */
    fun setPeriodicity(periodicityCode: String, periodicityLabel: String) {
        transfer.periodicity =
            TransferPeriodicity(
                periodicityCode = periodicityCode,
                periodicityLabel = periodicityLabel
            )
    }

    /**
     * Défini la fréquence d'une transaction.
     */
    fun setFrequency(frequency: TransferFrequencyEnum) {
        transfer.frequency =
            TransferFrequency(
                code = frequency.code,
                label = frequency.label
            )
    }

    /**
     * Définie la description du transfert.
     *
     * @param detail Le détail du transfert.
     */
    fun setDetail(detail: TransferDetailInformation?) {
        transfer.detail = detail
    }

    /**
     * Définie le mode d'opération d'un transfert.
     */
    fun setOperationMode(newOperationModeTypeEnum: TransferOperationModeTypeEnum?) {
        transfer.operationMode = newOperationModeTypeEnum
    }

    /**
     * Récupère le mode d'opération pour transférer.
     */
    fun checkOperationMode(operationModeType: TransferOperationModeTypeEnum) =
        transferV3Repository.checkOperationMode(transfer, operationModeType)

    /**
     * Vérifie le transfert dans sa globalité.
     */
    fun verifyTransfer() = repository.verifyTransfer(transfer)

    /**
     * Défini le nom du compte afin de pré-remplir le nom du compte
     * à partir d'un compte créditeur WERO.
     */
    fun setWeroAccount(id: String, reference: String, weroDisplayName: String, phoneContactName: String? = null) {
        // With a contact name, iban carries weroDisplayName and name carries the contact name.
        // Without one, iban is empty and name is weroDisplayName. The type and category are then
        // re-derived, as for the other account setters.
        val hasContactName = phoneContactName != null
        transfer.creditor =
            truncateAccountName(
                TransferAccount(
                    id = id,
                    bank = IdType(code = TransferCreditorDebtorIdTypeEnum.WERO.code, label = "Wero"),
                    iban = if (hasContactName) weroDisplayName else "",
                    ibanFormat = reference,
                    name = phoneContactName ?: weroDisplayName,
                    bic = "",
                    isWeroAccount = true
                )
            )
        setTransferType()
        setCategoryType(null)
    }

    /**
     * Prend pour créditeur le contact Wero saisi à la main : son proxy chiffré, la référence
     * Wero du virement et le contact en clair comme nom affiché.
     */
    fun submitWeroTransfer(payeeProxy: String, payeeIban: String, weroTransferFingerprint: String) {
        setTransferType(TransferTypeEnum.WERO)
        setWeroAccount(id = payeeProxy, reference = weroTransferFingerprint, weroDisplayName = payeeIban)
    }

    /**
     * Définit l'identifiant du transfert.
     */
    fun setTransferId(transferId: TransferId) {
        transfer.reference = transferId
    }

    fun setSepaInformation(information: SepaInformation?) {
        transfer.sepaInformation = information
    }

    /**
     * Asks the server whether the transfer may run in operationMode, with its fee.
     */
    fun checkFullEligibility(operationMode: TransferOperationModeTypeEnum) = transferV3Repository.checkOperationMode(copyTransfer(), operationMode)

    fun setEligibility(newEligibility: TransferEligibility) {
        eligibility = newEligibility
    }

    /**
     * Sets the execution date (see setExecutionDate).
     */
    fun setDate(date: LocalDateTime?) = setExecutionDate(date)

    fun setError(newError: TransferError) {
        error = newError
    }

    fun setFullEligibility(newEligibility: TransferFullEligibilityResult) {
        fullEligibility = newEligibility
    }


    fun getFullEligibility(): TransferFullEligibilityResult {
        return fullEligibility
    }

    /**
     * Garde en mémoire le transfert créé lors des différentes étapes.
     */
    fun saveDraft() {
        // Keeps transfer.copy() as the draft; a later saveDraft replaces it.
        draft = transfer.copy()
    }
    /**
     * Récupère le transfert au dernier état de passage.
     */
    fun restoreDraft() {
        // Does nothing when saveDraft was never called. The working transfer is replaced by
        // draft.copy() rather than draft itself.
        draft?.let { transfer = it.copy() }
    }


    /**
     * Soumet le transfert entré.
     */
    fun submitTransfer() =
        repository.createTransfer(copyTransfer())

    /**
     * Réinitialise les erreurs du transfert.
     */
    fun clearErrors() {
        // Clears code and message on the existing TransferError instance, whereas reset replaces the
        // instance.
        error.code = ""
        error.message = ""
    }

    /**
     * Réinitialise le transfert et les erreurs.
     */
    fun reset() {
        // draft and entries are left as they are, so restoreDraft after reset can bring back the
        // earlier transfer.
        transfer = Transfer()
        error = TransferError()
        eligibility = TransferEligibility()
        fullEligibility = TransferFullEligibilityResult()
    }

    /**
     * Tronque le nom du compte au besoin.
     */
    private fun truncateAccountName(creditorAccount: TransferAccount): TransferAccount =
        if (transfer.limitsAccountNameLength())
            creditorAccount
                .copy(
                    name = creditorAccount.name.take(ACCOUNT_NAME_SIZE_MAX)
                )
        else
            creditorAccount

    companion object {
        /**
         * Upper bound applied by truncateAccountName.
         */
        private const val ACCOUNT_NAME_SIZE_MAX = 30
    }

}
