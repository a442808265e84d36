package fr.lantabex.pulsar.sdk.utils.scheduler

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The RxJava schedulers the app works on: io() for network and disk work, ui() for the Android
 * main thread. Open so that a test can run both on one thread.
 */
open class SchedulerProvider {
    open fun io(): Scheduler = Schedulers.io()

    open fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
