/*
 * Lists the operation trays view features, each tied to a path-like key string that the
 * configuration exposes through getKey.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * paramKey is declared nullable, yet every entry passes a non-null string.
 */
enum class OperationTraysViewFeatures(private val paramKey: String?) : ConfigurationKey {

    DETAIL_INFORMATIONS("OperationTraysView/DetailInformation"),

    DETAIL_VALIDATORS("OperationTraysView/DetailValidators"),

    DETAIL_DEPOSITARY("OperationTraysView/DetailDepositary"),

    HISTORY("OperationTraysView/History"),

    DETAIL_ERRORS("OperationTraysView/DetailErrors"),

    DETAIL_ERRORS_DISPLAY_MOTIF("OperationTraysView/DetailErrorsDisplayMotif"),


    /**
     * Paramétrage - booléen
     * Activation de la validation partielle
     * */
    PARTIAL_VALIDATION("OperationTraysView/PartialValidation");

    /**
     * Returns the OperationTraysView/... string for the entry, e.g. HISTORY gives
     * "OperationTraysView/History".
     */
    override fun getKey() = paramKey
}
