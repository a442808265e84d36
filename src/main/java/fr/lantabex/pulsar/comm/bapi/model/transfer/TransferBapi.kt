package fr.lantabex.pulsar.comm.bapi.model.transfer

import fr.lantabex.pulsar.comm.bapi.model.AmountBapi

/**
 * An account a transfer can debit or credit: one of the user's own (internal, with its number
 * and balance) or a payee (IBAN, BIC, holder). A list answer is `{"items": [...]}`.
 */
data class TransferAccountBapi(
    val id: String = "",
    val label: String? = null,
    val accountNumber: String? = null,
    val iban: String? = null,
    val bic: String? = null,
    val holderName: String? = null,
    val bankCode: String? = null,
    val bankName: String? = null,
    val type: String? = null,
    val internal: Boolean = false,
    val pro: Boolean = false,
    val communicationRequired: Boolean = false,
    val debtor: Boolean = false,
    val balance: AmountBapi? = null
)

/**
 * A transfer as the server reads and writes it; dates are ISO local date-times.
 */
data class TransferBapi(
    val id: String? = null,
    val type: String? = null,
    val debtor: TransferAccountBapi? = null,
    val creditor: TransferAccountBapi? = null,
    val amount: AmountBapi? = null,
    val frequency: String? = null,
    val periodicity: String? = null,
    val executionDate: String? = null,
    val endDate: String? = null,
    val creationDate: String? = null,
    val debitLabel: String? = null,
    val creditLabel: String? = null,
    val creditReference: String? = null,
    val communication: String? = null,
    val categoryPurpose: String? = null,
    val instruction: String? = null,
    val operationMode: String? = null,
    val status: String? = null,
    val statusLabel: String? = null,
    val editable: Boolean = false,
    val personalMessage: String? = null
)

/**
 * A coded entry of a reference list (periodicities, labels).
 */
data class TransferCodeLabelBapi(val code: String = "", val label: String = "")

/**
 * `{"items": [...]}` list answer.
 */
data class TransferItemsBapi<T>(val items: List<T>? = null)

/**
 * The server's eligibility answer for a transfer: the types allowed, whether it may be sent,
 * its fee and, for pay-to-pay, whether the payee is known.
 */
data class TransferEligibilityBapi(
    val types: List<String>? = null,
    val eligible: Boolean = false,
    val fee: AmountBapi? = null,
    val ptoPPayeeKnown: Boolean? = null
)

/**
 * Eligibility request: the transfer and the types asked about.
 */
data class TransferEligibilityRequestBapi(val transfer: TransferBapi, val types: List<String>)

/**
 * Limits of a debtor account: `{"limitBapi": {"limits": [...]}}`.
 */
data class TransferDebtorLimitsBapi(val limitBapi: TransferLimitListBapi? = null)

data class TransferLimitListBapi(val limits: List<TransferLimitBapi>? = null)

/**
 * One limit: its kind, the threshold and what is already used of it.
 */
data class TransferLimitBapi(val code: String? = null, val threshold: AmountBapi? = null, val ongoing: AmountBapi? = null)

/**
 * A registered payee as the server reads and writes it; activationDate (ISO local date-time) is
 * set while a new payee is not usable yet.
 */
data class TransferPayeeBapi(
    val id: String = "",
    val reference: String? = null,
    val label: String? = null,
    val holderName: String? = null,
    val iban: String? = null,
    val bic: String? = null,
    val bankName: String? = null,
    val countryCode: String? = null,
    val owner: Boolean = false,
    val private: Boolean = true,
    val restriction: String? = null,
    val valid: Boolean = true,
    val activationDate: String? = null
)

/**
 * One page of payees: `{"pagination": {"page": 1, "pageCount": 3}, "items": [...]}`.
 */
data class TransferPayeePageBapi(val pagination: TransferPaginationBapi? = null, val items: List<TransferPayeeBapi>? = null)

data class TransferPaginationBapi(val page: Int = 1, val pageCount: Int = 1)
