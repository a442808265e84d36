/*
 * Lists intraday operation statuses and parses them from string codes.
 */
package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

enum class IntradayOperationStatus {
    C,
    T,
    S_T,
    P,
    UNKNOWN;

    companion object {

        /**
         * Matches names exactly and case-sensitively, so "c", null or any unlisted code yields
         * UNKNOWN.
         */
        fun fromCode(code: String?): IntradayOperationStatus = entries.find { code == it.name }
            ?: UNKNOWN
    }
}
