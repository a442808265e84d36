package fr.lantabex.pulsar.sdk.ui.controller.provider

/**
 * Facts about the running build. isTestMode: the build runs under tests, where outside services
 * (store review...) are replaced by their test forms.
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
    fun isTestMode(): Boolean = false
}
