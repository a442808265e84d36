package fr.lantabex.pulsar.sdk.ui.controller.filtering

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Receives the items a filter kept.
 */
fun interface FilterResultCallback<T> {
    fun onResultsFiltered(filteredList: Set<T>)
}

/**
 * Whether an item matches a query.
 */
fun interface FilteringStrategy<T> {
    fun matches(item: T, query: String): Boolean
}

/**
 * Filters [items] off the main thread with [strategy]; each new query cancels the one before,
 * and the matches, in the list's order, reach [callback] on the main thread.
 */
class AsyncFilterWrapper<T>(
    private val items: List<T>,
    private val callback: FilterResultCallback<T>,
    private val strategy: FilteringStrategy<T>
) {
    private var running: Disposable? = null

    fun filter(query: String) {
        running?.dispose()
        running = Single.fromCallable { items.filterTo(LinkedHashSet()) { strategy.matches(it, query) } }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback::onResultsFiltered) { }
    }
}
