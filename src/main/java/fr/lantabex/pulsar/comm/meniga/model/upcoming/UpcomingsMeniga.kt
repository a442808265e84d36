package fr.lantabex.pulsar.comm.meniga.model.upcoming

/**
 * One page of an account's upcoming transactions, and how many there are in all.
 */
data class UpcomingsMeniga(val data: List<UpcomingMeniga> = emptyList(), val meta: MetaMeniga = MetaMeniga())

data class UpcomingMeniga(
    val id: String,
    val text: String?,
    val amount: Double?,
    val currencyCode: String?,
    val date: String?,
    val categoryId: Int?
)

data class MetaMeniga(val totalCount: Long? = null)
