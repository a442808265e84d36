/*
 * Holds the logic of the identifier screen. It tracks whether the trimmed identifier is non-empty
 * to toggle validation, and at start it sets up optional UI from the authentication type and the
 * feature configuration. On submit, submitIdentifier first tells the view to leave. It then starts
 * registration of the sanitized identifier in the background and calls the login use case with it
 * and the memorize choice.
 */
package fr.lantabex.pulsar.login.ui.login.identifier

import fr.lantabex.pulsar.comm.extension.rx.subscribeSilently
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.sdk.authentication.datasource.AuthenticationRegister
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.sanitize
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class LoginIdentifierPresenter(
    scheduler: SchedulerProvider,
    private val loginUseCase: LoginUseCase,
    private val loginUserManager: LoginUserManager,
    private val config: PulsarConfiguration,
    private val authentRegister: AuthenticationRegister,
    private val pispTppName: String?
) : AbstractPresenter<LoginIdentifierContract.View>(scheduler), LoginIdentifierContract.Presenter {

    /**
     * Mirrors the last value sent to view.enableValidation; because it starts false, no call is
     * made until the first non-blank identifier arrives.
     */
    private var hasIdentifier = false
    private var identifier: String = ""

    override fun onIdentifierChanged(identifier: String) {
        this.identifier = identifier.trim()
        // This tests the stored trimmed value, so "  " counts as empty.
        if (hasIdentifier != this.identifier.isNotEmpty()) {
            // Flipping only on a change means that typing "a" then "ab" calls
            // enableValidation(true) once, and clearing back to "" calls enableValidation(false)
            // once.
            hasIdentifier = !hasIdentifier
            view.enableValidation(hasIdentifier)
        }
    }

    override fun start() {
        val authenticationType = loginUseCase.authenticationType

        if (config.isFeatureEnabled(LoginFeatures.LOST_IDENTIFIER) && authenticationType == AuthenticationType.LOGIN) {
            view.setLostIdentifierAvailable()
        }

        if (authenticationType.isThirdParty()) {
            // Title, logo and description are customised only when no user is stored for this
            // application id, while the memorize checkbox is hidden for every third-party type
            // either way.
            if (!loginUserManager.hasUser(config.application.id)) {
                view.setTitle(
                    when {
                        // A non-blank name takes priority over the type-specific titles; with no
                        // usable name, both TPP types share the same title.
                        authenticationType.isThirdParty() && !pispTppName.isNullOrBlank() ->
                            R.string.login_identifier_title_tpp_named
                        authenticationType == AuthenticationType.TPP_AISP -> R.string.login_identifier_title_tpp
                        authenticationType == AuthenticationType.TPP_PISP -> R.string.login_identifier_title_tpp
                        else -> R.string.login_identifier_title
                    }
                )
                view.showTopLogo()
                // For TPP_PISP the description is shown even when the name is null or blank,
                // whereas TPP_AISP shows one only with a non-blank name.
                if (authenticationType == AuthenticationType.TPP_PISP) {
                    view.showDescription(R.string.login_identifier_description_pisp.toStringFactory(pispTppName))
                } else if (authenticationType == AuthenticationType.TPP_AISP && !pispTppName.isNullOrBlank()) {
                    view.showDescription(R.string.login_identifier_description_aisp.toStringFactory(pispTppName))
                }
            }
            view.hideMemorizeCheckbox()
        }
    }

    override fun submitIdentifier(identifier: String, memorizeIdentifier: Boolean) {
        // Trims, then sanitizes, overwriting the value kept by onIdentifierChanged, which was only
        // trimmed.
        this.identifier = identifier.trim().sanitize()
        login(memorizeIdentifier)
    }

    private fun login(memorizeIdentifier: Boolean) {
        // The view navigates back before the calls below. Registration is subscribed on the io
        // scheduler and not awaited, so loginUseCase.login runs right after it with the same
        // identifier.
        view.onIdentifierValidated()
        authentRegister.register(identifier).subscribeSilently(schedulerProvider.io())
        loginUseCase.login(identifier, memorizeIdentifier)
    }
}
