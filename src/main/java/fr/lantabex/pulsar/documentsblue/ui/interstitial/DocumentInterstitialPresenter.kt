/*
 * Drives the e-documents activation offer from feature flags and the activation use case. start
 * checks the activation state and either reveals the offer or leaves; activateEDoc goes to the
 * EULA on success, and otherwise prompts for an email when the profile email feature is on. Any
 * use-case error sends the user to the digital documents.
 */
package fr.lantabex.pulsar.documentsblue.ui.interstitial

import fr.lantabex.pulsar.documentsblue.configuration.DocumentsBlueFeatures
import fr.lantabex.pulsar.documentsblue.domain.usecase.DocumentsBlueUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.navigation.contract.DocumentsEulaNavigationResult
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class DocumentInterstitialPresenter(
    scheduler: SchedulerProvider,
    private val config: PulsarConfiguration,
    private val edocBlueUsecase: DocumentsBlueUseCase,
    private val tagManager: TagManager
) : AbstractPresenter<DocumentInterstitialContract.View>(scheduler), DocumentInterstitialContract.Presenter {
    /**
     * Reached from the email dialog's confirm button.
     */
    override fun openProfileEmailSettings() {
        val isEmailEnabled =
            config.isFeatureEnabled(DocumentsBlueFeatures.PROFILE_FEATURE_EMAIL)
        if (isEmailEnabled) {
            // The argument reads the same flag, so on this branch it is true and the profile opens
            // for a result, which chains to the EULA.
            view.navigateToProfile(config.isFeatureEnabled(DocumentsBlueFeatures.PROFILE_FEATURE_EMAIL))
        } else {
            view.showError()
        }
    }

    override fun skipActivation() {
        // Leaves without calling the use case, so nothing is activated.
        view.navigateToDigitalDocs()
    }

    /**
     * This runs on each start. The activation offer is revealed only while e-documents are not
     * activated; once they are, or on a failure, the screen leaves for the digital documents.
     */
    override fun start() {
        super.start()

        // The loader covers the offer until the check answers; only the not-activated branch hides
        // it.
        view.showLoader()
        execute(
            edocBlueUsecase.isEDocActivated(),
            onSuccess = { isActivated ->
                if (!isActivated) {
                    view.hideLoader()
                    // Tracked only when the offer is actually shown.
                    tagManager.trackPage("documentsblue_application_Pageload_activationedocuments")
                } else {
                    view.navigateToDigitalDocs()
                }
            },
            onError = {
                view.navigateToDigitalDocs()
            }
        )
    }

    /**
     * Runs on the activate click; no loader is shown while the use case works.
     */
    override fun activateEDoc() {
        execute(
            edocBlueUsecase.activateEDoc(),
            onSuccess = { isActivated ->
                if (isActivated) {
                    view.showEulaScreen()
                } else {
                    // A false answer leads to the email prompt when the profile email feature is
                    // on.
                    val isEmailEnabled =
                        config.isFeatureEnabled(DocumentsBlueFeatures.PROFILE_FEATURE_EMAIL)
                    if (isEmailEnabled) {
                        view.displayEmailBottomSheet()
                        tagManager.trackPage("documentsblue_application_Pageload_activationedocuments_renseigneremail")
                    } else if (!config.isFeatureEnabled(DocumentsBlueFeatures.PROFILE_FEATURE_EMAIL)) {
                        // With the email feature off, an error is shown and the user stays on the
                        // offer.
                        view.showError()
                    } else {
                        view.navigateToDigitalDocs()
                    }
                }
            },
            onError = {
                view.navigateToDigitalDocs()
            }
        )
    }

    override fun onEulaResult(result: DocumentsEulaNavigationResult) {
        // Any other result keeps the user on the offer, where the activate button can be pressed
        // again.
        if (result == DocumentsEulaNavigationResult.SUCCESS) {
            view.navigateToDigitalDocs()
        }
    }
}
