package fr.lantabex.pulsar.sdk.domain.repository.digitalparameter

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/**
 * A bank of the group, as the server's digital parameters list them ("banks").
 */
data class Bank(val code: String, val name: String)

/**
 * The banks of the last digital parameters loaded; empty until then.
 */
object BankRepository {
    @Volatile
    var banks: List<Bank> = emptyList()
}

/**
 * The bank of the connected user (its bankCode), null when the parameters don't list it.
 */
fun PulsarConfiguration.findBank(): Bank? = BankRepository.banks.firstOrNull { it.code == currentUser.bankCode }
