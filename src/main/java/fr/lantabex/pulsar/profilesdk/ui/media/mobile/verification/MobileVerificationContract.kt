package fr.lantabex.pulsar.profilesdk.ui.media.mobile.verification

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The check of a new private number by the code the bank texted to it.
 */
internal interface MobileVerificationContract {
    interface View : BaseView<Presenter> {
        fun goToMobileUpdateSuccess()
        fun showCodeRefused()
    }

    interface Presenter : BasePresenter<View> {
        fun onCodeSubmitted(code: String)
    }
}
