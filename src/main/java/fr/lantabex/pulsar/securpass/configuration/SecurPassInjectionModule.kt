/*
 * Declares SecurPass's Koin definitions. The device SDK, state use case, out-of-band controller,
 * lifecycle and sign-in callbacks, push receiver and store provider are singletons shared by
 * everything that injects them. Each screen presenter is built anew on every request. Arguments
 * are resolved by type from the graph, and the Android Context is not declared here, so the
 * application's Koin setup must provide it.
 */
package fr.lantabex.pulsar.securpass.configuration

import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.platform.StoreProvider
import fr.lantabex.pulsar.securpass.data.notification.PulsarSecurPassPushReceiver
import fr.lantabex.pulsar.securpass.domain.usecase.SecurPassAuthenticationCallback
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase
import fr.lantabex.pulsar.securpass.ui.controller.SecurPassOutbandController
import fr.lantabex.pulsar.securpass.ui.ineligible.SecurPassIneligibleContract
import fr.lantabex.pulsar.securpass.ui.ineligible.SecurPassIneligiblePresenter
import fr.lantabex.pulsar.securpass.ui.lifecycle.SecurPassApplicationCallback
import fr.lantabex.pulsar.securpass.ui.mocksettings.MockSettingsContract
import fr.lantabex.pulsar.securpass.ui.mocksettings.MockSettingsPresenter
import fr.lantabex.pulsar.securpass.ui.validation.outband.ConfirmOperationOutbandContract
import fr.lantabex.pulsar.securpass.ui.validation.outband.ConfirmOperationOutbandPresenter
import fr.lantabex.pulsar.stubs.securpass.SecurPassDeviceSdk
import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * SecurPass's services, sign-in callback and push receiver (single) and its screens' presenters
 * (factories). The companion app's package is the SECURPASS_APP_PACKAGE parameter.
 */
private val securPassModule = module {
    // One SDK instance, so the push receiver, the controller and the state use case share the same
    // pending transactions, push token and statuses.
    single { SecurPassDeviceSdk() }
    single { SecurPassStateUseCase(get<Context>(), get()) }
    // Single, so the foreground flag and pending id are shared by the push receiver and the
    // sign-in callback that get it injected.
    single { SecurPassOutbandController(get(), get<Context>()) }
    single { SecurPassApplicationCallback(get()) }
    single { SecurPassAuthenticationCallback(get(), get()) }
    single { PulsarSecurPassPushReceiver(get(), get()) }
    single { StoreProvider() }

    factory<SecurPassIneligibleContract.Presenter> {
        // The companion app's package is read from the module's own configuration each time a
        // presenter is made; the other four arguments are resolved by type.
        SecurPassIneligiblePresenter(
            get(), get(), get(), get(), get<Context>().packageManager,
            getSecurPassModuleConfiguration().getParameter(SecurPassParams.SECURPASS_APP_PACKAGE)
        )
    }
    // Each mock settings screen gets its own presenter, built with the app Context.
    factory<MockSettingsContract.Presenter> { MockSettingsPresenter(get(), get<Context>()) }
    factory<ConfirmOperationOutbandContract.Presenter> { ConfirmOperationOutbandPresenter(get(), get()) }
}

/**
 * Returns the same module instance on every call.
 */
fun getSecurPassModule(): Module = securPassModule
