package fr.lantabex.pulsar.sdk.utils.discreetmode

import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarApplicationLifeCycleCallback
import io.reactivex.rxjava3.core.Completable

/**
 * Whether amounts are hidden now: the user's discreet-mode setting, read at sign-in, unless the
 * user revealed them; back from the background they are hidden again.
 */
class DiscreetModeManager(private val discreetModeUseCase: DiscreetModeUseCase) :
    AuthenticationCallback, PulsarApplicationLifeCycleCallback {

    @Volatile
    private var enabled = false

    @Volatile
    private var revealed = false

    val isDiscreet: Boolean
        get() = enabled && !revealed

    /**
     * Shows the amounts until the app next goes to the background.
     */
    fun reveal() {
        revealed = true
    }

    override fun onAuthenticationSuccess(): Completable =
        discreetModeUseCase.isDiscreetModeEnabled().doOnSuccess {
            enabled = it
            revealed = false
        }.ignoreElement()

    override fun onApplicationForeground() = Unit

    override fun onApplicationBackground() {
        revealed = false
    }
}
