/*
 * Account carrying a display label and a combined value for requests.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

class OperationTraysViewAccount(
    private val accountNumber: String,
    val accountLabel: String,
    private val codeEntity: String
) {

    /**
     * Entity code, a hyphen, then the account number: "12" and "345" give "12-345".
     */
    val parameterValue: String
        get() = "$codeEntity-$accountNumber"
}
