package fr.lantabex.pulsar.sdk.ui.mvi

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A fragment that renders a BaseViewModel, inflating layoutRes: [observeState] and
 * [observeEffect] call their block on the main thread while the fragment's view is started.
 */
abstract class MviFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    protected fun observeState(viewModel: BaseViewModel, onState: (State) -> Unit) =
        collectWhileStarted(viewModel.state, onState)

    protected fun observeEffect(viewModel: BaseViewModel, onEffect: (Effect) -> Unit) =
        collectWhileStarted(viewModel.effects, onEffect)

    private fun <T> collectWhileStarted(flow: Flow<T>, block: (T) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect(block)
            }
        }
    }
}
