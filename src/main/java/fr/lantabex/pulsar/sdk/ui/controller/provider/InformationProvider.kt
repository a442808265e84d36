package fr.lantabex.pulsar.sdk.ui.controller.provider

/**
 * Facts of the application's build that the app provides to the modules.
 */
interface InformationProvider {
    fun getFlavor(): String
    fun getVersionName(): String
    fun isBeta(): Boolean
    fun getEnvironment(): String
    fun isDebug(): Boolean
    fun isRelease(): Boolean
    fun getBuildLabel(): String
    fun getVersionCode(): String

    /**
     * True for a build run by testers rather than customers.
     */
    fun isTestMode(): Boolean = !isRelease()
}
