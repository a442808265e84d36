package fr.lantabex.pulsar.login.domain.login

import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterParser
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameters

/**
 * The maintenance notice the bank publishes in its digital parameters (the "login" module's
 * "maintenanceNotice" parameter), to show before sign-in; null when the last parameters held none
 * or a blank one.
 */
class MaintenanceNoticeManager : DigitalParameterParser {

    @Volatile
    var notice: String? = null
        private set

    override fun parse(parameters: DigitalParameters) {
        notice = parameters.modules?.get(LOGIN_MODULE)?.params?.get(NOTICE_PARAM)?.takeIf { it.isNotBlank() }
    }

    private companion object {
        const val LOGIN_MODULE = "login"
        const val NOTICE_PARAM = "maintenanceNotice"
    }
}
