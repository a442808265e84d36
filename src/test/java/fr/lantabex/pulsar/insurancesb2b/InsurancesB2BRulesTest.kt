/*
 * Drives InsurancesB2BMainViewModel without a screen to check how it turns contracts into rows.
 * stateFor subclasses InsurancesUseCase so getInsurances returns a given Single. It runs
 * loadInsurances with an unconfined io dispatcher and reads the state right after the call. The
 * entity helper fills only the fields the ordering reads: rank, category and summary sort key.
 */
package fr.lantabex.pulsar.insurancesb2b

import fr.lantabex.pulsar.insurancesb2b.ui.main.InsuranceMainState
import fr.lantabex.pulsar.insurancesb2b.ui.main.InsurancesB2BMainViewModel
import fr.lantabex.pulsar.insurancesb2b.ui.main.adapters.InsuranceB2BMainListRow
import fr.lantabex.pulsar.insurancessdk.domain.model.InsuranceEntity
import fr.lantabex.pulsar.insurancessdk.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The list's rules: contracts ordered by rank, grouped by category in the order their first
 * contract comes, then by summary sort key (ties keep the rank order); one empty row for no
 * contract; the error message when the contracts can't be read.
 */
@RunWith(RobolectricTestRunner::class)
class InsurancesB2BRulesTest {

    /**
     * The ID also fills the second constructor argument. Product, style and the third argument are
     * empty, because the ordering ignores them.
     */
    private fun entity(id: String, sortOrder: Int, category: String, sortKey: String) = InsuranceEntity(
        id, id, null, InsuranceEntity.Product(null, InsuranceEntity.Style(null)), sortOrder, category,
        InsuranceEntity.Details(InsuranceEntity.Summary(sortKey))
    )

    /**
     * The InsuranceApi only satisfies the use case's constructor; the overridden getInsurances
     * answers with the given Single.
     */
    private fun stateFor(answer: Single<List<InsuranceEntity>>): InsuranceMainState {
        val useCase = object : InsurancesUseCase(fr.lantabex.pulsar.comm.bapi.services.insurance.InsuranceApi(
            fr.lantabex.pulsar.comm.cache.CacheManager(),
            fr.lantabex.pulsar.comm.RouteResolver(emptyMap<Any, fr.lantabex.pulsar.comm.RouteTemplate>(), emptyMap()),
            fr.lantabex.pulsar.comm.bapi.BAPIDataSource(okhttp3.OkHttpClient())
        )) {
            override fun getInsurances() = answer
        }
        // Dispatchers.Unconfined runs the load in the calling thread, so with a Single that
        // answers at once the state is ready when loadInsurances returns, with no wait.
        val dispatchers = object : DispatcherProvider() {
            override val io = Dispatchers.Unconfined
        }
        return InsurancesB2BMainViewModel(dispatchers, useCase, TagManager()).run {
            loadInsurances()
            state.value as InsuranceMainState
        }
    }

    @Test
    fun contractsAreSortedThenGroupedByCategoryThenBySortKey() {
        val state = stateFor(Single.just(listOf(
            entity("e", 5, "B", "a"), entity("c", 3, "A", "b"), entity("a", 1, "A", "b"),
            entity("d", 4, "C", "a"), entity("b", 2, "B", "z"), entity("f", 6, "A", "a")
        )))
        val ids = (state as InsuranceMainState.ShowContent).insurances
            .map { (it as InsuranceB2BMainListRow.WrapperUIModel).insuranceUiModel.id }
        // Trace: by rank a(A,b), b(B,z), c(A,b), d(C,a), e(B,a), f(A,a). Categories in first-seen
        // order are A, B, C. A sorted by key gives f, then a and c (tied, in rank order). B gives
        // e then b, and C gives d.
        assertEquals(listOf("f", "a", "c", "e", "b", "d"), ids)
    }

    @Test
    fun noContractGivesTheEmptyRowAndAFailureTheErrorMessage() {
        // No contract gives one EmptyList row, not an empty list.
        assertEquals(InsuranceMainState.ShowContent(listOf(InsuranceB2BMainListRow.EmptyList())), stateFor(Single.just(emptyList())))
        // A failing read gives the error string with its flag set to true, not content.
        assertEquals(
            InsuranceMainState.Loading(R.string.insurances_b2b_loading_error, true),
            stateFor(Single.error(IllegalStateException("down")))
        )
    }
}
