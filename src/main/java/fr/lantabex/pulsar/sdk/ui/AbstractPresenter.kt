package fr.lantabex.pulsar.sdk.ui

import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

/**
 * Base of the presenters. [view] is the attached screen. [execute] subscribes a source on the io
 * scheduler, delivers its results on the ui scheduler, and keeps the subscription until the view
 * detaches, so that no result reaches a destroyed screen. Errors without a handler are logged.
 */
abstract class AbstractPresenter<V>(
    protected val schedulerProvider: SchedulerProvider
) : BasePresenter<V> {

    private var attachedView: V? = null

    private val disposables = CompositeDisposable()

    val view: V
        get() = checkNotNull(attachedView) { "No view attached to ${javaClass.simpleName}" }

    override fun attachView(view: V) {
        attachedView = view
    }

    override fun start() = Unit

    override fun detachView() {
        disposables.clear()
        attachedView = null
    }

    protected fun <T : Any> execute(
        single: Single<T>,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit = { Timber.e(it) }
    ): Disposable = single
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(onSuccess, onError)
        .also(disposables::add)

    protected fun <T : Any> execute(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = { Timber.e(it) }
    ): Disposable = observable
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(onNext, onError)
        .also(disposables::add)

    protected fun execute(
        completable: Completable,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit = { Timber.e(it) }
    ): Disposable = completable
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(onComplete, onError)
        .also(disposables::add)
}
