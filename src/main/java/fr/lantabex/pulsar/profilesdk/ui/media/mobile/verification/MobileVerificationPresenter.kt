package fr.lantabex.pulsar.profilesdk.ui.media.mobile.verification

import fr.lantabex.pulsar.profilesdk.domain.usecase.ProfileSdkUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Sends the code the user typed for number (international form); the number is the user's once
 * the bank takes it, a refused code can be typed again.
 */
internal class MobileVerificationPresenter(
    schedulerProvider: SchedulerProvider,
    private val number: String,
    private val useCase: ProfileSdkUseCase
) : AbstractPresenter<MobileVerificationContract.View>(schedulerProvider), MobileVerificationContract.Presenter {

    override fun onCodeSubmitted(code: String) {
        execute(
            useCase.verifyMobileNumber(number, code),
            onComplete = { view.goToMobileUpdateSuccess() },
            onError = { view.showCodeRefused() }
        )
    }
}
