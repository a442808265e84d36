/*
 * One operation filter pairing an identifier with its display label.
 */
package fr.lantabex.pulsar.accountsblueb2b.domain.models.filter

data class IntradayOperationsFilter(val id: String, val label: String)
