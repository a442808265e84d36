package fr.lantabex.pulsar.profilesdk.configuration

import fr.lantabex.pulsar.comm.bapi.services.mediatools.MediaToolsApi
import fr.lantabex.pulsar.profilesdk.domain.usecase.ProfileSdkUseCase
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialType
import fr.lantabex.pulsar.profilesdk.ui.interstitial.emailmobile.EmailMobileInterstitialContract
import fr.lantabex.pulsar.profilesdk.ui.interstitial.emailmobile.EmailMobileInterstitialPresenter
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.main.MobileUpdateContract
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.main.MobileUpdatePresenter
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.verification.MobileVerificationContract
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.verification.MobileVerificationPresenter
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The profile use case (one per app, so the picked media is shared between screens), the
 * presenters of the interstitial (parameters: notification ack id, interstitial type), of the
 * mobile change and of the check of a private number (parameter: the number), and the services of comm and sdk they take that no other module binds.
 */
private val profileSdkModule = module {
    single { ProfileSdkUseCase(profileFacade = get(), mediaToolsApi = get(), cacheManager = get()) }
    single { MediaToolsApi(get(), get(), get()) }
    single { RiskCollectLauncher() }

    factory<EmailMobileInterstitialContract.Presenter> { (notificationAckId: String, type: InterstitialType) ->
        EmailMobileInterstitialPresenter(
            schedulerProvider = get(),
            notificationAckId = notificationAckId,
            type = type,
            useCase = get(),
            configuration = get(),
            tagManager = get()
        )
    }
    factory<MobileUpdateContract.Presenter> { MobileUpdatePresenter(schedulerProvider = get(), useCase = get()) }
    factory<MobileVerificationContract.Presenter> { (number: String) ->
        MobileVerificationPresenter(schedulerProvider = get(), number = number, useCase = get())
    }
}

fun getProfileSdkModule(): Module = profileSdkModule
