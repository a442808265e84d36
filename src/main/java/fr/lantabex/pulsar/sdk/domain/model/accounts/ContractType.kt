package fr.lantabex.pulsar.sdk.domain.model.accounts

import fr.lantabex.pulsar.comm.ResponseStatus
import fr.lantabex.pulsar.comm.bapi.model.contract.AugmentedSynthesisViewsBapi

/**
 * What the last synthesis was: whole (AUGMENTED), refused by the establishment (its message
 * code), or nothing known (NONE).
 */
enum class ContractType(val code: String?) {
    NONE(null),
    AUGMENTED("AUGMENTED"),
    REFUSED_BY_ESTABLISHMENT("REFUSED_BY_ESTABLISHMENT");

    companion object {
        /** The type of a server message code; NONE for any other code. */
        fun getFromCode(code: String?): ContractType = entries.firstOrNull { it.code != null && it.code == code } ?: NONE
    }
}

/**
 * AUGMENTED for a whole synthesis; for a partial one, the type its first message names.
 */
fun AugmentedSynthesisViewsBapi.getAccountsContractTypeFromBapi(): ContractType =
    if (restStatus == ResponseStatus.OK) ContractType.AUGMENTED
    else ContractType.getFromCode(messageResponse?.messages?.firstOrNull()?.code)
