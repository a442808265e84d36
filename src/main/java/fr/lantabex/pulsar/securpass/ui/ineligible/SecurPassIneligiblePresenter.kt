/*
 * Presenter of the ineligible screen: start loads the SecurPass status once, tracks an analytics
 * page for it and tells the view what to display. The eligibility status from that load is kept in
 * a lateinit field that onPrimaryActionClick reads later, so clicks are only valid after start has
 * succeeded. Statuses split three ways: ELIGIBLE is shown as blocked by agency, UNDEFINED and
 * NOT_ALLOW_AGENCY lead to other screens, and the rest go through the entity mapping in
 * handleStatus. The primary button's behaviour depends on the same status, while the secondary
 * button always opens contact.
 */
package fr.lantabex.pulsar.securpass.ui.ineligible

import android.content.pm.PackageManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.deeplink.DeepLink
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.configuration.SecurPassCustomTags
import fr.lantabex.pulsar.securpass.configuration.toIneligibilityReason
import fr.lantabex.pulsar.securpass.configuration.trackErrorPage
import fr.lantabex.pulsar.securpass.configuration.trackIneligibilityPage
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEligibilityStatus
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase
import fr.lantabex.pulsar.securpass.ui.ineligible.SecurPassIneligibleContract.Presenter
import fr.lantabex.pulsar.securpass.ui.ineligible.SecurPassIneligibleContract.View

class SecurPassIneligiblePresenter(
    scheduler: SchedulerProvider,
    private val stateUseCase: SecurPassStateUseCase,
    private val pulsarConf: PulsarConfiguration,
    private val tagManager: TagManager,
    private val packageManager: PackageManager,
    private val packageName: String,
) : AbstractPresenter<View>(scheduler), Presenter {

    /**
     * Read from the configuration on each access rather than cached.
     */
    val userParameters: UserParameters
        get() = pulsarConf.userParameters

    private fun trackEligibility(securPassEligibilityStatus: SecurPassEligibilityStatus) {
        tagManager.trackIneligibilityPage(
            "securpass_application_Pageload_noneligiblesecurpass",
            securPassEligibilityStatus.toIneligibilityReason(),
        )
    }

    /**
     * Used for every status other than ELIGIBLE, UNDEFINED and NOT_ALLOW_AGENCY; for tracking it
     * relies on the securPassEligibilityStatus field already set by start.
     */
    private fun handleStatus(securPassStatus: SecurPassStatus) {
        val entity = securPassStatus.eligibilityStatus.toIneligibilityEntity()
        trackEligibility(securPassEligibilityStatus)
        when (entity) {
            SecurPassIneligibilityEntity.INELIGIBLE_SECURPASS -> {
                // The primary label follows whether the app named by packageName is installed: a
                // launch intent means it can be opened, and null means it must be downloaded;
                // onPrimaryActionClick repeats the same check to choose between the deep link and
                // the store.
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                val actionTextResId = if (intent != null) R.string.securpass_ineligible_open_app else R.string.securpass_ineligible_download_app
                view.updateUI(
                    entity.closeVisible,
                    entity.imageRes,
                    entity.titleRes.toStringFactory(),
                    entity.descriptionRes.toStringFactory(),
                    actionTextResId.toStringFactory(),
                    entity.secondActionNameRes?.toStringFactory(),
                )
            }
            else -> {
                view.updateUI(
                    entity.closeVisible,
                    entity.imageRes,
                    entity.titleRes.toStringFactory(),
                    entity.descriptionRes.toStringFactory(),
                    entity.firstActionNameRes.toStringFactory(),
                    entity.secondActionNameRes?.toStringFactory(),
                )
            }
        }
    }

    /**
     * Set in the success callback of start; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var securPassEligibilityStatus: SecurPassEligibilityStatus

    override fun onPrimaryActionClick() {
        val status = securPassEligibilityStatus
        when (status) {
            SecurPassEligibilityStatus.CARD_IS_MISSING -> {
                // When the card is missing, users for whom isCeNetClient returns false, given the
                // REQUIRE_USER_CE feature flag, are sent to card management; the others simply
                // close the screen.
                if (!userParameters.isCeNetClient(pulsarConf.isFeatureEnabled(GeneralFeatures.REQUIRE_USER_CE))) {
                    view.openCardsManage()
                } else {
                    view.close()
                }
            }
            SecurPassEligibilityStatus.INELIGIBLE_SECURPASS -> {
                // Checked again at click time, so an install or uninstall since the screen loaded
                // is taken into account; the launch intent also serves as the fallback if the deep
                // link fails.
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    view.navigateTo(DeepLink.SECURPASS, intent)
                } else {
                    view.openStore(packageName)
                }
            }
            else -> {
                // Every other status makes the primary button just close the screen.
                view.close()
            }
        }
    }

    override fun onSecondaryActionClick() {
        view.openContact()
    }

    override fun start() {
        execute(
            stateUseCase.getSecurPassStatus(),
            onSuccess = { securPassStatus ->
                securPassEligibilityStatus = securPassStatus.eligibilityStatus
                when (securPassEligibilityStatus) {

                    // An eligible status reaching this screen is presented as blocked by agency,
                    // with its own tracked reason and a fixed entity instead of the mapping.
                    SecurPassEligibilityStatus.ELIGIBLE -> {

                        // blocked by agency
                        tagManager.trackIneligibilityPage(
                            "securpass_application_Pageload_noneligiblesecurpass",
                            SecurPassCustomTags.IneligibilityReason.BLOCKED_BY_AGENCY,
                        )

                        val ineligibilityEntity = SecurPassIneligibilityEntity.BLOCKED_BY_AGENCY
                        view.updateUI(
                            ineligibilityEntity.closeVisible,
                            ineligibilityEntity.imageRes,
                            ineligibilityEntity.titleRes.toStringFactory(),
                            ineligibilityEntity.descriptionRes.toStringFactory(),
                            ineligibilityEntity.firstActionNameRes.toStringFactory(),
                            ineligibilityEntity.secondActionNameRes?.toStringFactory(),
                        )
                    }
                    // An undefined status is tracked as a technical error and shown as service
                    // unavailable, whose callback finishes the activity.
                    SecurPassEligibilityStatus.UNDEFINED -> {

                        tagManager.trackErrorPage(
                            "securpass_application_Pageload_autre_erreur",
                            SecurPassCustomTags.ErrorType.TECHNICAL_ERROR,
                        )

                        view.displayServiceUnavailable()
                    }
                    // Tracked like other ineligibility reasons, but instead of showing content the
                    // view opens the coming soon screen and finishes.
                    SecurPassEligibilityStatus.NOT_ALLOW_AGENCY -> {
                        trackEligibility(securPassEligibilityStatus)
                        view.openComingSoon()
                    }
                    else -> {
                        handleStatus(securPassStatus)
                    }
                }
            },
            onError = { error ->

                tagManager.trackErrorPage(
                    "securpass_application_Pageload_autre_erreur",
                    SecurPassCustomTags.ErrorType.fromThrowable(error),
                )

                view.showError(error)
            },
        )
    }
}
