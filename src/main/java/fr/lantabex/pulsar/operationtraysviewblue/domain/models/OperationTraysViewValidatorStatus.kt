/*
 * Enumerates validator states, each tied to an integer code used for lookup.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

enum class OperationTraysViewValidatorStatus(val code: Int) {
    PENDING(1), VALIDATED(2), DELETED(3), UNKNOWN(Int.MAX_VALUE);

    companion object {
        fun fromCode(code: Int?): OperationTraysViewValidatorStatus {
            OperationTraysViewValidatorStatus.values().forEach {
                if (code == it.code)
                    return it
            }
            // A null code, or any code no entry matches, falls through to UNKNOWN.
            return UNKNOWN
        }
    }
}
