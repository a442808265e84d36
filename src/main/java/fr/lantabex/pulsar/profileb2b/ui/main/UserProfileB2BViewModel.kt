/*
 * Loads the user's professional contact media and identity details into a content state, and turns
 * taps on email or mobile entries into navigation effects. loadContactInformation awaits the use
 * case's medias and then its user info in sequence, then emits ShowContent, or an error Loading
 * state if any step throws. onEntrySelected stores the chosen media on the use case before any
 * effect is emitted. The view model starts in a non-error Loading state.
 */
package fr.lantabex.pulsar.profileb2b.ui.main

import fr.lantabex.pulsar.profileb2b.R
import fr.lantabex.pulsar.profilesdk.configuration.ProfileSdkFeatures
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import fr.lantabex.pulsar.profilesdk.domain.usecase.ProfileSdkUseCase
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.EmailEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.MobilePhoneEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.SectionEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserDetailsEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserProfileEntry
import fr.lantabex.pulsar.profilesdk.ui.model.Email
import fr.lantabex.pulsar.profilesdk.ui.model.Media
import fr.lantabex.pulsar.profilesdk.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.sdk.domain.repository.digitalparameter.findBank
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import kotlinx.coroutines.rx3.await
import timber.log.Timber

class UserProfileB2BViewModel(
        dispatcherProvider: DispatcherProvider,
        private val useCase: ProfileSdkUseCase,
        private val configuration: PulsarConfiguration,
        private val riskCollectLauncher: RiskCollectLauncher
) : BaseViewModel(dispatcherProvider, UserProfileB2BState.Loading()) {

    fun loadContactInformation() {
        // The mobile entry is built first because its hasSecureMobile flag feeds both the email
        // entry and hasValidEmailOrMobile. So that flag is true only when a secure professional
        // mobile exists, whatever the email. updateName runs before createUserDetailsEntry, which
        // reads fullName from the same userParameters.
        executeCatching(
                block = {
                    val medias = useCase.getMedias().await()
                    val mobilePhoneEntry = createMobilePhoneEntry(medias)
                    val items = listOf(
                            SectionEntry(title = R.string.i),
                            createEmailEntry(medias, mobilePhoneEntry.hasSecureMobile),
                            mobilePhoneEntry
                    )

                    val userInfo = useCase.getUserInfo().await()
                    configuration.userParameters.updateName(userInfo)
                    emitState(UserProfileB2BState.ShowContent(
                            contacts = items,
                            hasValidEmailOrMobile = mobilePhoneEntry.hasSecureMobile,
                            userDetailsEntry = createUserDetailsEntry()
                    ))
                },
                onError = {
                    Timber.e(it)
                    emitState(UserProfileB2BState.Loading(R.string.a, isError = true))
                }
        )
    }

    /**
     * Entries other than mobile or email, such as the section header, are ignored.
     */
    fun onEntrySelected(entry: UserProfileEntry) {
        when (entry) {
            is MobilePhoneEntry -> {
                // With no existing media, a blank MobilePhone carrying the entry's usage is
                // stored, so a media is selected even when adding a new number.
                val value = entry.media ?: MobilePhone(usage = entry.usage)
                useCase.setSelectedMedia(value)
                checkEligibilityToUpdateMobile(entry)
            }
            is EmailEntry -> {
                val value = entry.media ?: Email(usage = entry.usage)
                useCase.setSelectedMedia(value)
                checkEligibilityToUpdateEmail(entry)
            }
            else -> { }
        }
    }

    private fun checkEligibilityToUpdateEmail(emailEntry: EmailEntry) {
        // With no email this is an empty string, so the update screen opens with a blank value.
        val entryValue = emailEntry.media?.value.orEmpty()
        execute {
            // The risk collect launch happens only on the feature-enabled path, before the effect
            // is emitted. The fallback effect carries no email value.
            val effect = if (configuration.isFeatureEnabled(ProfileSdkFeatures.PROFILE_FEATURE_EMAIL)) {
                // Make a RiskCollect call before switching to the update email screen
                riskCollectLauncher.launch()
                UserProfileB2BEffect.GoToUpdateEmail(entryValue)
            } else {
                UserProfileB2BEffect.GoToModopEmail
            }
            emitEffect(effect)
        }
    }

    private fun checkEligibilityToUpdateMobile(mobilePhoneEntry: MobilePhoneEntry) {
        // Determine if we are in add phone or update phone (message)
        val message = when (mobilePhoneEntry.media?.value.isNullOrEmpty()) {
            true -> R.string.d
            else -> R.string.c
        }
        execute {
            val effect = UserProfileB2BEffect.GoToModOpMobile(stringFactoryOf(message))
            emitEffect(effect)
        }
    }

    private fun createEmailEntry(medias: List<Media>, hasSecureMobile: Boolean): EmailEntry {
        // The first professional email is taken whether or not it is secure, unlike the mobile
        // lookup.
        val professionalEmailId = medias
                .filterIsInstance(Email::class.java)
                .firstOrNull { it.usage == MediaUsage.PROFESSIONAL }
        // This always resolves to PROFESSIONAL: either the found email matched it or the default
        // applies.
        val usage = professionalEmailId?.usage ?: MediaUsage.PROFESSIONAL
        return EmailEntry(
                media = professionalEmailId,
                hasSecureMobile = hasSecureMobile,
                usage = usage
        )
    }

    private fun getIdentifierText(): StringFactory {
        val secondaryIdentifier = configuration.userParameters.loginConfiguration.secondaryIdentifier
        // A non-empty secondary identifier gives format h with userId and the padded secondary id.
        // Null or empty gives format g with userId alone.
        return if (secondaryIdentifier != null && secondaryIdentifier.isNotEmpty()) {
            stringFactoryOf(
                    R.string.h,
                    configuration.userParameters.userId,
                    configuration.userParameters.paddedSecondaryId()
            )
        } else {
            stringFactoryOf(
                    R.string.g,
                    configuration.userParameters.userId
            )
        }
    }

    private fun createMobilePhoneEntry(medias: List<Media>): MobilePhoneEntry {
        val professionalMobilePhoneId = medias
                .filterIsInstance(MobilePhone::class.java)
                .firstOrNull { it.usage == MediaUsage.PROFESSIONAL && it.isSecure }
        // This is true exactly when such a phone was found, since the filter already required
        // isSecure.
        val hasSecureMobile = professionalMobilePhoneId?.isSecure.orFalse()
        val usage = professionalMobilePhoneId?.usage ?: MediaUsage.PROFESSIONAL
        return MobilePhoneEntry(
                media = professionalMobilePhoneId,
                hasSecureMobile = hasSecureMobile,
                usage = usage
        )
    }

    private fun createUserDetailsEntry(): UserDetailsEntry {
        // If no bank is found, currentStatus becomes an empty string.
        val digitalParameter = configuration.findBank()
        return UserDetailsEntry(
                normalizedName = configuration.userParameters.fullName,
                identifier = getIdentifierText(),
                currentStatus = digitalParameter?.name ?: "",
                companyName = configuration.userParameters.labelCompanyName
        )
    }
}
