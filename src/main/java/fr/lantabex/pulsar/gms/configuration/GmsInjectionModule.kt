package fr.lantabex.pulsar.configuration

import fr.lantabex.pulsar.gms.airship.AirshipGmsNotificationReceiver
import fr.lantabex.pulsar.gms.inappreview.InAppReviewManager
import fr.lantabex.pulsar.gms.inappreview.InAppReviewManagerWrapper
import fr.lantabex.pulsar.sdk.platform.AppUserReview
import fr.lantabex.pulsar.sdk.utils.notification.AirshipNotificationReceiver
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Google services: the Play store review (AppUserReview) and the Firebase push receiver for
 * Airship. The app provides the InformationProvider and the AirshipProvider.
 */
fun getGmsModule(): Module = module {
    single { InAppReviewManagerWrapper(get(), get()) }
    single<AppUserReview> { InAppReviewManager(get(), get()) }
    single<AirshipNotificationReceiver> { AirshipGmsNotificationReceiver(get(), get()) }
}
