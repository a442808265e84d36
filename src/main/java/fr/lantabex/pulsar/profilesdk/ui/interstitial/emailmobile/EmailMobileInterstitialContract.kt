package fr.lantabex.pulsar.profilesdk.ui.interstitial.emailmobile

import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialAction
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialEnum
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserProfileEntry
import fr.lantabex.pulsar.profilesdk.ui.model.Media
import fr.lantabex.pulsar.profilesdk.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The interstitial asking the user to add or check an e-mail or a mobile phone.
 */
interface EmailMobileInterstitialContract {

    interface View : BaseView<Presenter> {
        fun openOperatoryMode()
        fun openEmailUpdate()
        fun openEmailUpdateForNotification()
        fun openEmailIncitement()
        fun openMobileIncitement()
        fun openHelp()
        fun showLoading()
        fun openProfileSdkNavigation()
        fun dismissNotification()
        fun showToaster()
        fun openMobilePhoneNavigation(mobilePhone: MobilePhone)
        fun acknowledgeNotification()
        fun displayInterstitial(user: UserParameters, medias: List<Media>)
    }

    interface Presenter : BasePresenter<View> {
        fun loadInterstitial()

        /**
         * Leaves the interstitial; acknowledged tells that its notification is dealt with.
         */
        fun closeInterstitial(acknowledged: Boolean)
        fun setProfileEntry(entry: UserProfileEntry)

        /**
         * The media of the interstitial's type among medias, null when the user has none.
         */
        fun findMedia(medias: List<Media>): Media?
        fun onInterstitialDisplayed(action: InterstitialAction)
        fun onPrimaryActionClicked(interstitial: InterstitialEnum)
        fun onSecondaryActionClicked(interstitial: InterstitialEnum)
    }
}
