package fr.lantabex.pulsar.sdk.ui

import android.os.Bundle

/**
 * A screen driven by a presenter. The activity attaches itself as the presenter's view before
 * [initView] runs, starts the presenter once the view is built, and detaches in onDestroy.
 */
abstract class MvpActivity<V : BaseView<P>, P : BasePresenter<V>> : AbstractActivity(), BaseView<P> {

    abstract val presenter: P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter.attachView(this as V)
        super.onCreate(savedInstanceState)
        presenter.start()
    }

    /**
     * What a retry action of the screen (or of one of its fragments) calls; starts the presenter
     * again by default.
     */
    open fun onRetry() = retry()

    /**
     * Starts the presenter again, so that the screen reloads what it shows.
     */
    fun retry() = presenter.start()

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
