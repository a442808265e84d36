package fr.lantabex.pulsar.comm.bapi.model

/**
 * BAPI coded value, e.g. a status or a product family: `{"code": "1"}`.
 */
data class CodeBapi(val code: String? = null)

/**
 * BAPI amount: `{"value": 12.5, "currencyCode": "EUR"}`.
 */
data class AmountBapi(val value: Double? = null, val currencyCode: String? = null)

/**
 * BAPI wrapped text, e.g. an account number: `{"value": "FR76..."}`.
 */
data class ValueBapi(val value: String? = null)
