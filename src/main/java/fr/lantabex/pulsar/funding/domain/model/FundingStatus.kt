package fr.lantabex.pulsar.funding.domain.model

/**
 * Status of a funding operation, matched by its BAPI code.
 */
enum class FundingStatus(val code: String) {
    /**
     * Codes must stay distinct, because findByCode returns the first entry whose code matches.
     */
    IN_CREATION("1"),
    TO_STUDY("2"),
    COMMERCIAL_PROPOSAL_IN_PROGRESS("3"),
    ANALYSIS_IN_PROGRESS("4"),
    PRE_INSTRUCTION("5"),
    INSTRUCTION("6"),
    ABANDONED("7"),
    CLOSED("8"),
    COMMERCIAL_PROPOSAL_ISSUED("9"),
    UNKNOWN("")
    ;

    companion object {
        /**
         * A null or unlisted code falls back to UNKNOWN, so this never returns null.
         */
        fun findByCode(code: String?) : FundingStatus = entries.find { it.code == code } ?: UNKNOWN
    }
}
