package fr.lantabex.pulsar.comm.extension.rx

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Scheduler
import timber.log.Timber

/**
 * Runs the Completable on [scheduler] without waiting for it; a failure is only logged.
 */
fun Completable.subscribeSilently(scheduler: Scheduler): Disposable =
    subscribeOn(scheduler).subscribe({}, { Timber.w(it, "Silent call failed") })

/**
 * Runs observable on scheduler without waiting for it; a failure is only logged.
 */
fun runCompletable(observable: Completable, scheduler: Scheduler): Disposable = observable.subscribeSilently(scheduler)
