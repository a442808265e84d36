package fr.lantabex.pulsar.sdk.ui.mvi

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A screen that renders a BaseViewModel: [observeState] and [observeEffect] call their block on
 * the main thread while the screen is started.
 */
abstract class MviActivity : AbstractActivity() {

    protected fun observeState(viewModel: BaseViewModel, onState: (State) -> Unit) =
        collectWhileStarted(viewModel.state, onState)

    protected fun observeEffect(viewModel: BaseViewModel, onEffect: (Effect) -> Unit) =
        collectWhileStarted(viewModel.effects, onEffect)

    private fun <T> collectWhileStarted(flow: Flow<T>, block: (T) -> Unit) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect(block)
            }
        }
    }
}
