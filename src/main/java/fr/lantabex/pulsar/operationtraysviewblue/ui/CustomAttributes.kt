/*
 * Enum pairing each constant with a fixed display string, read through its value property.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui

enum class CustomAttributes(val value: String) {
    OAV("OAV"),
    OEAV("OEAV"),
    HDO("HDO"),
    VALIDATION("Validation"),
    DELETION("suppression"),
    HOME("Accueil parapheur"),
    ORDER_DETAIL("detail d\'un ordre (info)"),
    ORDER_VALIDATORS("detail valideurs")
}
