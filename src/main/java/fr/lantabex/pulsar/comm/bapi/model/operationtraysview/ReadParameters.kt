package fr.lantabex.pulsar.comm.bapi.model.operationtraysview

/**
 * Filters of an operation trays search, sent as query parameters. Equal filters give equal
 * cache keys.
 */
sealed interface ReadDecisionOperationTraysViewParameters {
    fun toList(): List<Pair<String, String>>
}

/**
 * Operations awaiting a decision (decisionOperationCode 1).
 */
data object ReadDecisionOperationValidateTraysViewParameters : ReadDecisionOperationTraysViewParameters {
    override fun toList() = listOf("decisionOperationCode" to "1")
}

/**
 * Processed operations (decisionOperationCode 2) of one type and status, on one account or all.
 */
data class ReadDecisionOperationProcessedTraysViewParameters(
    val typeCode: String,
    val account: String?,
    val statusCode: String
) : ReadDecisionOperationTraysViewParameters {
    override fun toList() = listOfNotNull(
        "decisionOperationCode" to "2",
        "operationTypeCode" to typeCode,
        account?.let { "operationReferenceAccount" to it },
        "operationStatusCode" to statusCode
    )
}

/**
 * Validations of one operation: its "entity-id-type" id goes in the path, the rest in the query.
 */
data class OperationTraysViewValidationParameters(
    val technicalIdString: String,
    val decisionOperationCode: Int,
    val userDecisionIndicator: Boolean?
) {
    fun toList() = listOfNotNull(
        "decisionOperationCode" to decisionOperationCode.toString(),
        userDecisionIndicator?.let { "userDecisionIndicator" to it.toString() }
    )
}
