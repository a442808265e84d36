package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactscommon

import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Base of the Wero contact screens' view models: the Wero account the look-ups run for, the
 * directory search session (searchQuery) and the contact name typed or applied. Each action
 * (launchOnModel, launch, runAction) runs off the main thread; a failure emits GenericError.
 */
abstract class WeroContactsBaseViewModel(
    dispatcherProvider: DispatcherProvider,
    initialState: State
) : BaseViewModel(dispatcherProvider, initialState) {

    var accountId: String = ""
        protected set

    var searchQuery: String = ""
        private set

    private var contactName: String = ""

    /** Keeps [query] as the directory search session of the next look-ups. */
    protected fun runSearch(query: String) {
        searchQuery = query
    }

    /** Takes [contact]'s name as the name entered. */
    protected fun applyContact(contact: WeroContact) {
        contactName = contact.name
    }

    protected fun enteredName(): String = contactName

    protected fun launchOnModel(block: suspend CoroutineScope.() -> Unit): Job =
        executeCatching(block) { emitState(GenericError(it)) }

    protected fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchOnModel(block)

    protected fun runAction(block: suspend CoroutineScope.() -> Unit): Job = launchOnModel(block)

    protected fun updateState(state: State) = emitState(state)

    protected fun sendEffect(effect: Effect) = emitEffect(effect)
}
