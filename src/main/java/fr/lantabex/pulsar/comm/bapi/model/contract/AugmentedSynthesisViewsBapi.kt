package fr.lantabex.pulsar.comm.bapi.model.contract

import fr.lantabex.pulsar.comm.ResponseStatus
import fr.lantabex.pulsar.comm.bapi.model.AmountBapi
import fr.lantabex.pulsar.comm.bapi.model.CodeBapi

/**
 * Contract synthesis of the user: `{"items": [...], "messageResponse": {"messages": [{"code": "..."}]}}`.
 * Messages mean the server left some contracts out, so [restStatus] is then PARTIAL.
 */
data class AugmentedSynthesisViewsBapi(
    val items: List<AugmentedSynthesisViewBapi>? = null,
    val messageResponse: MessageResponseBapi? = null
) {
    val restStatus: ResponseStatus
        get() = if (messageResponse?.messages.isNullOrEmpty()) ResponseStatus.OK else ResponseStatus.PARTIAL
}

/**
 * One contract of the synthesis.
 */
data class AugmentedSynthesisViewBapi(val identity: ContractIdentityBapi? = null)

/**
 * What a contract is: product family, references, labels, balance, and the company and
 * establishment that hold it, its other references, whether it is professional, its cards.
 */
data class ContractIdentityBapi(
    val subProductFamily: CodeBapi? = null,
    val customerReference: String? = null,
    val contractLabel: String? = null,
    val productLabel: String? = null,
    val balance: AmountBapi? = null,
    val contractId: String? = null,
    val companyName: String? = null,
    val establishmentName: String? = null,
    val pfmId: String? = null,
    val coreId: String? = null,
    val professional: Boolean? = null,
    val cards: List<CardIdentityBapi>? = null
)

/**
 * A card of a contract.
 */
data class CardIdentityBapi(val pfmId: String? = null, val globalId: String? = null)

/**
 * Server messages of a partial answer.
 */
data class MessageResponseBapi(val messages: List<CodeBapi>? = null)
