/*
 * Loads the insurances through the use case and publishes them as list rows in the view-model
 * state, starting from the Loading state given to the base class. loadInsurances records the page
 * view, waits for the use case, and then emits either a single empty-list row or the sorted
 * insurance rows. A failure is logged and turns back into a Loading state that carries an error
 * message.
 */
package fr.lantabex.pulsar.insurancesb2b.ui.main

import fr.lantabex.pulsar.insurancesb2b.R
import fr.lantabex.pulsar.insurancesb2b.ui.main.adapters.InsuranceB2BMainListRow
import fr.lantabex.pulsar.insurancessdk.domain.model.InsuranceEntity
import fr.lantabex.pulsar.insurancessdk.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import kotlinx.coroutines.rx3.await
import timber.log.Timber

class InsurancesB2BMainViewModel constructor(
    dispatcherProvider: DispatcherProvider,
    private val insurancesUseCase: InsurancesUseCase,
    private val tagManager: TagManager
) : BaseViewModel(
    dispatcherProvider,
    InsuranceMainState.Loading()
) {
    fun loadInsurances() {
        // The page is tracked on every call, before the load, so it is recorded even when the load
        // fails.
        tagManager.trackPage("gestiondecontrat_application_Pageload_ecranhomeassurance")
        executeCatching({
            val insurances: List<InsuranceEntity> = insurancesUseCase.getInsurances().await()
            if (insurances.isEmpty()) {
                emitState(
                    InsuranceMainState.ShowContent(
                        listOf(
                            InsuranceB2BMainListRow.EmptyList()
                        )
                    )
                )
            } else {
                // Groups keep the order of their first entry after the global sort
                val rows = insurances.sortedBy { insurance: InsuranceEntity ->
                    insurance.sortOrder
                }
                    .groupBy { it.category }
                    .values
                    .flatMap {
                        // Inside each category, rows are re-sorted by the summary sortKey, so
                        // sortOrder only decides the order of the categories. sortedBy is stable,
                        // so rows with equal sortKey stay in sortOrder order. For example, A(X,1),
                        // B(Y,2), C(X,3) gives the groups X[A,C] and Y[B].
                        it.sortedBy { insurance: InsuranceEntity ->
                            insurance.details.summary.sortKey
                        }.map { insurance: InsuranceEntity ->
                            InsuranceB2BMainListRow.WrapperUIModel(InsuranceB2BUiModel(insurance))
                        }
                    }
                emitState(InsuranceMainState.ShowContent(rows))
            }
        }, { e: Exception ->
            Timber.e(e)
            // The error path reuses the Loading state and passes the error string and true.
            emitState(InsuranceMainState.Loading(R.string.insurances_b2b_loading_error, true))
        })
    }
}
