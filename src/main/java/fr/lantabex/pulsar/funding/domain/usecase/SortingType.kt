/*
 * Lists the three sorting options that FundingUseCase can report.
 */
package fr.lantabex.pulsar.funding.domain.usecase

enum class SortingType {
    TYPE,
    COMPANY,
    ESTABLISHMENT
}
