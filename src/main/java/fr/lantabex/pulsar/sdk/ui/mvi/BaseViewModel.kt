package fr.lantabex.pulsar.sdk.ui.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Base of the MVI view models. [state] holds the last emitted State, starting with initialState;
 * [effects] delivers each emitted Effect once. [execute] runs work in viewModelScope on the
 * provider's io dispatcher, so it stops when the view model is cleared.
 */
abstract class BaseViewModel(
    private val dispatcherProvider: DispatcherProvider,
    initialState: State
) : ViewModel() {

    private val mutableState = MutableStateFlow(initialState)

    val state: StateFlow<State> = mutableState.asStateFlow()

    private val effectChannel = Channel<Effect>(Channel.BUFFERED)

    val effects: Flow<Effect> = effectChannel.receiveAsFlow()

    protected fun emitState(state: State) {
        mutableState.value = state
    }

    protected fun emitEffect(effect: Effect) {
        effectChannel.trySend(effect)
    }

    protected fun execute(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(dispatcherProvider.io, block = block)

    /**
     * Runs block; an exception it throws goes to onError instead of the scope.
     */
    protected fun executeCatching(
        block: suspend CoroutineScope.() -> Unit,
        onError: suspend (Exception) -> Unit
    ): Job = execute {
        try {
            block()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            onError(exception)
        }
    }

    /**
     * Runs block with the state current when it starts.
     */
    protected fun withState(block: suspend CoroutineScope.(State) -> Unit): Job =
        execute { block(state.value) }
}
