/*
 * Reports fixed build details through InformationProvider; every value is a constant, so the app
 * always presents itself as release version 7.5.3.
 */
package fr.lantabex.pulsar.appblueb2b.ui.controller

import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider

class PulsarInfoProvider : InformationProvider {
    private val buildType: String = "release"

    override fun getFlavor(): String = ""
    override fun getVersionName(): String = "7.5.3"
    override fun isBeta(): Boolean = false
    override fun getEnvironment(): String = ""
    override fun isDebug(): Boolean = false
    override fun isRelease(): Boolean = true
    override fun getBuildLabel(): String = ""
    /**
     * The version code is returned as text, not as a number.
     */
    override fun getVersionCode(): String = "24090502"
}
