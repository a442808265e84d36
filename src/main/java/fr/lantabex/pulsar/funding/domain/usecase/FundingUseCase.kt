/*
 * Exposes a sorting type that is fixed to TYPE and never changes.
 */
package fr.lantabex.pulsar.funding.domain.usecase

class FundingUseCase {

    private val sortingType: SortingType = SortingType.TYPE

    fun getSortingType(): SortingType {
        return sortingType
    }
}
