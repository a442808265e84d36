/*
 * Builds the STA_SSO cookie from the current user's login identifier, bank code and server code,
 * plus the brand and the ECR id, reading them afresh on every buildCookie call.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.sso

import fr.lantabex.pulsar.comm.extension.kotlin.encode
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.trusteddevice.EcrIdProvider

internal class CookieSingleSignOnManager(
	private val configuration: PulsarConfiguration,
	private val brand:String,
	private val ecrIdProvider: EcrIdProvider
) {

	fun buildCookie(): String? {
		val authRequest = configuration.currentUser.getUserIdForAuthRequest(configuration.isFeatureEnabled(GeneralFeatures.REQUIRE_USER_CE))
		val bankCode = configuration.currentUser.bankCode
		val serverCode = configuration.currentUser.serviceType.serverCode
		val ecrId = ecrIdProvider.getEcrId()


		// Returns null if the login identifier or bank code is empty. The other fields go into the
		// JSON unchecked, and the whole JSON is then passed through encode.
		return if (authRequest.isNotEmpty() && bankCode.isNotEmpty())"STA_SSO=" + """{"login_hint":"$authRequest","enseigne":"$brand","cdetab":"$bankCode","typ_srv":"$serverCode","csid":"$ecrId"}""".encode()
		else null

	}

}
