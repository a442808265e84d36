/*
 * Value class around the filter list, so it is typically passed unboxed.
 */
package fr.lantabex.pulsar.accountsblueb2b.domain.models.filter

@JvmInline
value class IntradayOperationsFilterModel(val operationFilters: List<IntradayOperationsFilter>)
