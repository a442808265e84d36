package fr.lantabex.pulsar.profilesdk

import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.profileb2b.configuration.getProfileB2BModule
import fr.lantabex.pulsar.profileb2b.configuration.getProfileB2BModuleConfiguration
import fr.lantabex.pulsar.profilesdk.configuration.getProfileSdkModule
import fr.lantabex.pulsar.profilesdk.configuration.getProfileSdkModuleConfiguration
import fr.lantabex.pulsar.sdkblue.configuration.getSdkBlueInjectionModule
import fr.lantabex.pulsar.sdkblue.configuration.getSdkBlueModuleConfiguration

/**
 * The profile modules (profilesdk, profileb2b, with the sdkblue WAPI facades) against the stand-in.
 */
class ProfileStandIn : PulsarStandIn(
    { listOf(getSdkBlueInjectionModule(), getProfileSdkModule(), getProfileB2BModule()) },
    { listOf(getSdkBlueModuleConfiguration(), getProfileSdkModuleConfiguration(), getProfileB2BModuleConfiguration()) }
) {
    /** The medias of the stand-in's profile, as "TYPE USAGE value". */
    fun medias(): List<String> = read("/wapi/2.0/profil").asJsonObject.getAsJsonArray("medias").map {
        it.asJsonObject.let { media -> "${media["type"].asString} ${media["usage"].asString} ${media["value"].asString}" }
    }
}
