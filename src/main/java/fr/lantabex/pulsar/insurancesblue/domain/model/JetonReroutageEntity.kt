package fr.lantabex.pulsar.insurancesblue.domain.model

/**
 * A rerouting token towards an insurance [partner], for its [target] page (and a contract when
 * the flow concerns one); [token] and the partner's [url] come with the granted token.
 */
data class JetonReroutageEntity(
    val partner: String,
    val target: String,
    val contractId: String? = null,
    val token: String? = null,
    val url: String? = null
)
