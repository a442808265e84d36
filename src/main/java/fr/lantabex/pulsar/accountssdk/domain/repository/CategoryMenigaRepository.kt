/*
 * Fetches the operation categories for private or professional accounts and maps each server entry
 * to a Category, keeping all four fields as given, nulls included.
 */
package fr.lantabex.pulsar.accountssdk.domain.repository

import fr.lantabex.pulsar.accountssdk.domain.model.Category
import fr.lantabex.pulsar.comm.meniga.services.UpcomingApi
import io.reactivex.rxjava3.core.Single

/**
 * The operation categories of private or professional accounts.
 */
class CategoryMenigaRepository(private val upcomingApi: UpcomingApi) {

    /**
     * The mapped list keeps the server's order.
     */
    fun getCategories(isPro: Boolean): Single<List<Category>> =
        upcomingApi.getCategories(isPro).map { categories ->
            categories.data.map { Category(it.id, it.name, it.iconId, it.altIconId) }
        }
}
