package fr.lantabex.pulsar.sdk.ui

/**
 * The presenter side of an MVP screen. The screen attaches itself as the view before the first
 * start() and detaches when it is destroyed.
 */
interface BasePresenter<V> {

    fun attachView(view: V)

    /**
     * Runs once the view is attached and built; presenters load their data here.
     */
    fun start()

    fun detachView()
}
