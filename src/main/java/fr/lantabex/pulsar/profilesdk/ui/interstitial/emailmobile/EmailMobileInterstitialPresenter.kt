/*
 * Drives the e-mail/mobile interstitial. loadInterstitial fetches the user and its medias together
 * and hands both to the view; the button handlers then route from the row given to setProfileEntry
 * and from the InterstitialEnum shown. A chosen e-mail is stored in the shared use case, so the
 * next screen can read it. Each page load and each acknowledged close is sent to the tag manager.
 */
package fr.lantabex.pulsar.profilesdk.ui.interstitial.emailmobile

import fr.lantabex.pulsar.profilesdk.configuration.ProfileSdkFeatures
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import fr.lantabex.pulsar.profilesdk.domain.usecase.ProfileSdkUseCase
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialAction
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialEnum
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialType
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.EmailEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.MobilePhoneEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserProfileEntry
import fr.lantabex.pulsar.profilesdk.ui.model.Email
import fr.lantabex.pulsar.profilesdk.ui.model.Media
import fr.lantabex.pulsar.profilesdk.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Loads the user and its medias for the interstitial of type. The primary action adds or changes
 * the media (in the app when it can, else the operatory mode for an e-mail); the secondary one
 * tells why the media matters (creation) or confirms the media shown (update, which acknowledges
 * the notification notificationAckId).
 */
class EmailMobileInterstitialPresenter(
    schedulerProvider: SchedulerProvider,
    private val notificationAckId: String,
    private val type: InterstitialType,
    private val useCase: ProfileSdkUseCase,
    private val configuration: PulsarConfiguration,
    private val tagManager: TagManager
) : AbstractPresenter<EmailMobileInterstitialContract.View>(schedulerProvider), EmailMobileInterstitialContract.Presenter {

    /**
     * Null until setProfileEntry runs; while it is null, the primary button opens the profile
     * instead of a media screen.
     */
    private var entry: UserProfileEntry? = null

    override fun loadInterstitial() {
        view.showLoading()
        // Both reads must succeed for the interstitial to show; any failure dismisses the
        // notification instead of showing an error.
        execute(
            Single.zip(useCase.getUserInfo(), useCase.getMedias(), BiFunction { user, medias -> user to medias }),
            onSuccess = { (user, medias) -> view.displayInterstitial(user, medias) },
            onError = { view.dismissNotification() }
        )
    }

    override fun closeInterstitial(acknowledged: Boolean) {
        if (acknowledged) {
            // Only an acknowledged close is tracked, tagged with the notification's ack id; a
            // plain close just leaves.
            tagManager.trackPage("profil_application_Click_interstitiel_acquitte", "notification" to notificationAckId)
        }
        view.close()
    }

    override fun setProfileEntry(entry: UserProfileEntry) {
        this.entry = entry
    }

    override fun findMedia(medias: List<Media>): Media? = when (type) {
        // Picks the first media of the type's class and usage. For example, EMAIL_PRO gives the
        // first Email whose usage is PROFESSIONAL, and a private e-mail never matches it.
        InterstitialType.EMAIL -> medias.filterIsInstance<Email>().firstOrNull { it.usage == MediaUsage.PRIVATE }
        InterstitialType.EMAIL_PRO -> medias.filterIsInstance<Email>().firstOrNull { it.usage == MediaUsage.PROFESSIONAL }
        InterstitialType.MOBILE -> medias.filterIsInstance<MobilePhone>().firstOrNull { it.usage == MediaUsage.PRIVATE }
        InterstitialType.MOBILE_PRO -> medias.filterIsInstance<MobilePhone>().firstOrNull { it.usage == MediaUsage.PROFESSIONAL }
    }

    override fun onInterstitialDisplayed(action: InterstitialAction) {
        // Built from lowercased names: EMAIL_PRO with CREATE gives
        // profil_application_Pageload_interstitiel_email_pro_create.
        tagManager.trackPage("profil_application_Pageload_interstitiel_" + type.name.lowercase() + "_" + action.name.lowercase())
    }

    override fun onPrimaryActionClicked(interstitial: InterstitialEnum) {
        when (val current = entry) {
            is EmailEntry -> {
                // A row without an e-mail gets a new Email of the row's usage, so a media is
                // always selected before any e-mail screen opens.
                useCase.setSelectedMedia(current.media ?: Email(current.usage))
                when {
                    // The feature flag is checked before the action, so with the flag off even a
                    // creation leads to the operatory mode.
                    !configuration.isFeatureEnabled(ProfileSdkFeatures.PROFILE_FEATURE_EMAIL) -> view.openOperatoryMode()
                    interstitial.isCreation() -> view.openEmailUpdateForNotification()
                    else -> view.openEmailUpdate()
                }
            }
            is MobilePhoneEntry -> view.openMobilePhoneNavigation(
                current.media as? MobilePhone ?: MobilePhone(current.usage)
            )
            else -> view.openProfileSdkNavigation()
        }
    }

    override fun onSecondaryActionClicked(interstitial: InterstitialEnum) {
        when {
            // An update's secondary button confirms the media shown, whatever its type; only
            // creations open an incitement screen.
            !interstitial.isCreation() -> view.acknowledgeNotification()
            interstitial.isEmail() -> view.openEmailIncitement()
            else -> view.openMobileIncitement()
        }
    }
}
