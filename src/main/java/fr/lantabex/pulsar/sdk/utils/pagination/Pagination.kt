package fr.lantabex.pulsar.sdk.utils.pagination

import io.reactivex.rxjava3.core.Single

/**
 * What a server says of a paged list: the page answered and how many pages there are.
 */
data class PaginationInfo(val page: Int, val pageCount: Int) {
    val hasNextPage: Boolean
        get() = page < pageCount
}

/**
 * One page of a paged list: its number, its items and whether another page follows.
 */
data class PaginatedList<T>(val page: Int, val items: List<T>, val hasNextPage: Boolean)

/**
 * Loads page [page] with [load] and keeps what the server said of the paging with its items.
 */
fun <T> paginate(page: Int, load: (Int) -> Single<Pair<PaginationInfo, List<T>>>): Single<PaginatedList<T>> =
    load(page).map { (info, items) -> PaginatedList(page, items, info.hasNextPage) }
