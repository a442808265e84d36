package fr.lantabex.pulsar.profilesdk.configuration

import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * The profile module's flags: PROFILE_FEATURE_EMAIL lets the user change an e-mail in the app
 * (else the app explains how); the REQUIRE ones are what the brand's bank asks of a profile.
 */
enum class ProfileSdkFeatures : ConfigurationKey {
    PROFILE_FEATURE_EMAIL,
    PROFILE_FEATURE_REQUIRE_BANK_CODE,
    PROFILE_FEATURE_REQUIRE_PRIVATE_EMAIL,
    PROFILE_FEATURE_REQUIRE_PHYSICAL_PERSON_ID;

    override fun getKey(): String? = null
}

private val moduleConfiguration = ModuleConfiguration(
    moduleId = "profile-sdk",
    description = stringFactoryOf(R.string.profile_sdk_module_name),
    features = ProfileSdkFeatures.entries.associateWith { false }
)

/**
 * The same instance on every call.
 */
fun getProfileSdkModuleConfiguration(): ModuleConfiguration = moduleConfiguration
