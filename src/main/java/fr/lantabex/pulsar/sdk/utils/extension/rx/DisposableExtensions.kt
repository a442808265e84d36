package fr.lantabex.pulsar.sdk.utils.extension.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Keeps disposable in this composite, to be disposed with it.
 */
fun CompositeDisposable.addDisposable(disposable: Disposable): Boolean = add(disposable)
