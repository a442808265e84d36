package fr.lantabex.pulsar.profilesdk.domain.usecase

import fr.lantabex.pulsar.comm.bapi.services.mediatools.MediaToolsApi
import fr.lantabex.pulsar.comm.bapi.services.mediatools.MediaToolsRoutes
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import fr.lantabex.pulsar.profilesdk.ui.model.Email
import fr.lantabex.pulsar.profilesdk.ui.model.Media
import fr.lantabex.pulsar.profilesdk.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdkblue.datasource.wapi.api.ProfileWapiFacade
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.profile.ProfileKey
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.profile.ProfileWapi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.net.URLEncoder

/**
 * The user's profile and contact medias, read from the WAPI profile (cached), and the change of a
 * mobile number: the bank checks the new number (numberCheck), then the user's identity
 * (identityCheck, the step-up), after which the number is the user's (a private one once the
 * code the bank texts to it is checked) and the profile is read again. The media the user picked on a screen is kept for the next one (setSelectedMedia).
 */
class ProfileSdkUseCase(
    private val profileFacade: ProfileWapiFacade,
    private val mediaToolsApi: MediaToolsApi,
    private val cacheManager: CacheManager
) {

    var selectedMedia: Media? = null
        private set

    fun setSelectedMedia(media: Media) {
        selectedMedia = media
    }

    fun getUserInfo(): Single<UserParameters> = profileFacade.getProfile().map { profile ->
        UserParameters(
            userId = profile.userId.orEmpty(),
            firstName = profile.firstName.orEmpty(),
            fullName = profile.fullName.orEmpty(),
            labelCompanyName = profile.companyName.orEmpty()
        )
    }

    /**
     * The e-mails and mobiles of the profile; media types the app doesn't know are left out.
     */
    fun getMedias(): Single<List<Media>> = profileFacade.getProfile().map(::toMedias)

    /**
     * Asks the bank to check number (international form) as the user's mobile of usage.
     */
    fun checkMobileNumber(number: String, usage: MediaUsage): Completable =
        mediaToolsApi.postResourceWithoutResult(
            PhoneRequest(usage.name),
            MediaToolsRoutes.PHONE_REQUEST_NUMBER_CHECK,
            pathSegment(number)
        ).ignoreElement()

    /**
     * The step-up of a checked number: once the bank has checked the user's identity, number is
     * the user's mobile, so the cached profile is dropped.
     */
    fun checkIdentity(number: String): Completable =
        mediaToolsApi.postResourceWithoutResult("", MediaToolsRoutes.PHONE_REQUEST_IDENTITY_CHECK, pathSegment(number))
            .ignoreElement()
            .doOnComplete { cacheManager.invalidate(ProfileKey) }

    /**
     * The check of a new private number by the code the bank texted to it, which makes it the
     * user's: the cached profile is dropped.
     */
    fun verifyMobileNumber(number: String, code: String): Completable =
        mediaToolsApi.postResourceWithoutResult(CodeCheck(code), MediaToolsRoutes.PHONE_REQUEST_NUMBER_CHECK, pathSegment(number))
            .ignoreElement()
            .doOnComplete { cacheManager.invalidate(ProfileKey) }

    private fun toMedias(profile: ProfileWapi): List<Media> = profile.medias.orEmpty().mapNotNull { media ->
        val usage = MediaUsage.entries.firstOrNull { it.name == media.usage } ?: return@mapNotNull null
        when (media.type) {
            "EMAIL" -> Email(usage, media.value.orEmpty())
            "MOBILE" -> MobilePhone(usage, media.value.orEmpty(), media.secure ?: false)
            else -> null
        }
    }

    /** The number as a URL path segment ("+" escaped). */
    private fun pathSegment(number: String): String = URLEncoder.encode(number, Charsets.UTF_8.name())

    /** Body of a number check: the usage the number is meant for. */
    private class PhoneRequest(val usage: String)

    /** Body of the check of a number by the code texted to it. */
    private class CodeCheck(val code: String)
}
