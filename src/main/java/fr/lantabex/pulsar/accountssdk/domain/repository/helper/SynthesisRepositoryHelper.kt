package fr.lantabex.pulsar.accountssdk.domain.repository.helper

import fr.lantabex.pulsar.accountssdk.domain.model.Account
import fr.lantabex.pulsar.accountssdk.domain.model.AccountFamily
import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accountssdk.domain.model.Card
import fr.lantabex.pulsar.comm.bapi.model.contract.AugmentedSynthesisViewsBapi
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

/**
 * Turns the contract synthesis of the server into the app's accounts.
 */
class SynthesisRepositoryHelper {

    /**
     * The synthesis' contracts as accounts, in the server's order; a contract without an id is
     * left out.
     */
    fun toAccounts(synthesis: AugmentedSynthesisViewsBapi): List<Account> =
        synthesis.items.orEmpty().mapNotNull { it.identity }.mapNotNull { identity ->
            identity.contractId?.let { contractId ->
                Account(
                    contractId = contractId,
                    family = AccountFamily(AccountSubFamilyType.fromCode(identity.subProductFamily?.code)),
                    companyName = identity.companyName.orEmpty(),
                    establishmentName = identity.establishmentName.orEmpty(),
                    description = identity.customerReference,
                    amount = identity.balance?.value?.let { value ->
                        identity.balance.currencyCode?.let { Amount(value, it) } ?: Amount(value)
                    },
                    customLabel = identity.contractLabel,
                    productLabel = identity.productLabel,
                    pfmId = identity.pfmId,
                    coreId = identity.coreId,
                    cards = identity.cards.orEmpty().map { Card(it.pfmId, it.globalId) },
                    isProfessional = identity.professional ?: false
                )
            }
        }
}
