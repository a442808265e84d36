package fr.lantabex.pulsar.sdk.utils.extension.kotlin

/**
 * Whether one of [values] contains [criteria], ignoring case and surrounding blanks; a blank
 * criteria matches everything.
 */
fun matchesSearch(criteria: String, vararg values: String?): Boolean {
    val search = criteria.trim()
    return search.isEmpty() || values.any { it?.contains(search, ignoreCase = true) == true }
}
