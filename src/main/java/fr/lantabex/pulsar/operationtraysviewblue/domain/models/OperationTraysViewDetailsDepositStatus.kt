/*
 * Deposit statuses, each keyed by its string code; UNKNOWN alone has none.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

enum class OperationTraysViewDetailsDepositStatus(val code: String?) {

    VALIDE(code = "1"),
    ERROR(code = "2"),
    VALIDATED(code = "3"),
    CANCELED(code = "4"),
    UNKNOWN(code = null)

}
