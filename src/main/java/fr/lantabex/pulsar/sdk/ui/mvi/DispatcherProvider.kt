package fr.lantabex.pulsar.sdk.ui.mvi

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatcher BaseViewModel runs its work on. Open so that a test can run it on its
 * own dispatcher.
 */
open class DispatcherProvider {
    open val io: CoroutineDispatcher = Dispatchers.IO
}
