/*
 * Builds one PulsarConfiguration when the class is constructed, using the pulsarConfig DSL. Most
 * environment, auth and keep-alive values come from Android string and integer resources read
 * through the given Context. Private helpers feed the builder: getResourceString wraps the
 * resource lookup, buildKeyDescription produces the encoded apiKeys string, and buildUserParam
 * supplies the user parameters. After the builder returns, applyBrandSetup receives the finished
 * object, so brand setup sees the whole configuration, including the brand and module entries
 * added at the end of the block.
 */
package fr.lantabex.pulsar.appblueb2b.configuration

import android.content.Context
import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.comm.bapi.routes.bapiRoutes
import fr.lantabex.pulsar.comm.meniga.menigaRoutes
import fr.lantabex.pulsar.comm.promo.promoRoutes
import fr.lantabex.pulsar.comm.ria.routes.riaRoutes
import fr.lantabex.pulsar.comm.utils.base64.AndroidBase64Encoder
import fr.lantabex.pulsar.comm.waitingroom.waitingRoomRoutes
import fr.lantabex.pulsar.sdk.configuration.AppDynamicsConfig
import fr.lantabex.pulsar.sdk.configuration.KameleoonConfig
import fr.lantabex.pulsar.sdk.configuration.TealiumConfig
import fr.lantabex.pulsar.sdk.configuration.WaitingRoomConfig
import fr.lantabex.pulsar.sdk.configuration.dsl.pulsarConfig
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.utils.analytics.tealium.ApplicationMarketCode

class EnvConfiguration(val context:Context) {
    val isEnabled = true

    /**
     * This runs in the constructor, so every resource lookup below happens at that point, and a
     * missing resource id makes construction throw Resources.NotFoundException.
     */
    val pulsarConfiguration = pulsarConfig {
        userParameters(buildUserParam()) // Modifiez ces données selon l'application
        envConfig {
            bpceConfig {
                bapiPath("/bapi")
                asUrl(getResourceString(R.string.app_as_url))
                rsUrl(getResourceString(R.string.app_rs_url))
                fileResources(getResourceString(R.string.app_file_resources))
                webServer(getResourceString(R.string.app_web_server))
                anonymousAuthentServer(getResourceString(R.string.app_anonymous_authent_server))
                anonymousResourceServer(getResourceString(R.string.app_anonymous_resource_server))
                edeServer(getResourceString(R.string.app_ede_server))
                cmsServer(getResourceString(R.string.app_cms_server))
            }
            banqueConfig {
                wsBadUrl(getResourceString(R.string.app_ws_bad_url))
                wsBadWcfUrl(getResourceString(R.string.app_ws_bad_wcf_url))
                wsBadEstablishment(getResourceString(R.string.app_ws_bad_establishment))
            }
            cyberConfig {
                tokenPath("/as-bp/as/2.0/tokens")
                wapiPath("/wapi/2.0")
                apiPath("/api-bp")
                certificateFile("smartretrait_prod_cert.pem")
                apiKeys(buildKeyDescription())
                // Maps a name to a list of regexes, and the RSC name here matches the RSC section
                // of the apiKeys string. For example, a path containing either retrait-sans-carte
                // or retraits-sans-carte matches the RSC pattern, because the s is optional and
                // the leading and trailing .* allow any surrounding text.
                routeKeyPatterns(mapOf(
                    "SEM" to listOf(".*dossiers-vente-multicanal.*"), // SEM
                    "RSC" to listOf(".*retraits?-sans-carte.*") // Retrait sans carte
                ))
            }
            externalConfig {
                tealium(
                    TealiumConfig(
                        getResourceString(R.string.tealium_account),
                        getResourceString(R.string.tealium_profile),
                        getResourceString(R.string.tealium_datasource_id),
                        getResourceString(R.string.tealium_environment),
                        getResourceString(R.string.tealium_application_name),
                        getResourceString(R.string.tealium_default_bankcode),
                        ApplicationMarketCode.PROFESSIONAL_APPLICATION
                    )
                )
                appDynamics(
                    AppDynamicsConfig(
                        getResourceString(R.string.app_dynamics_app_name),
                        getResourceString(R.string.app_dynamics_key),
                        getResourceString(R.string.app_dynamics_eum_server)
                    )
                )
                kameleoon(
                    KameleoonConfig(
                    )
                )
                waitingRoom(
                    WaitingRoomConfig(
                        getResourceString(R.string.waiting_room_server)
                    )
                )
            }
            // Joins the route lists with +, which keeps each list's order and appends the next
            // list after it.
            routes(bapiRoutes + riaRoutes + wapiRoutes + menigaRoutes + promoRoutes + waitingRoomRoutes)
        }
        authConfig {
            webSsoPrefix(getResourceString(R.string.websso_prefix))
            authorizeUrl(getResourceString(R.string.authorize_url))
            revokeUrl(getResourceString(R.string.revoke_url))
            redirectUrl(getResourceString(R.string.auth_redirect_url))
            keepAliveUrl(getResourceString(R.string.keep_alive_url))
            wapiKey("YOUR_WAPI_KEY")
            icgKey("YOUR_ICG_KEY")
            bapiKey("YOUR_BAPI_KEY")

            clientKey("YOUR_CLIENT_KEY")

            icgCertificate(getResourceString(R.string.icg_certificate))

            bapiCertificate(getResourceString(R.string.bapi_certificate))

            establishment(getResourceString(R.string.establishment))
        }
        keepAlive {
            scriptPath("/dacswebssoissuer/keepalive.js")
            // The period comes from an integer resource, so it can change per resource set, while
            // the timeout stays fixed at 300.
            period(context.resources.getInteger(R.integer.keep_alive_period))
            timeout(300)
        }
        brandConfig(brandSpecificConfig)
        // Modules are added in order, first the generic list and then the brand list.
        for (configuration in moduleConfigurations + brandModuleConfigurations) {
            addModule(configuration)
        }
    }.also { applyBrandSetup(it) }

    /**
     * Checks that none of the four key values is null, and buildKeyDescription uses the result to
     * choose between the encoded form and the message that lists the keys.
     */
    private fun hasAllKeys(): Boolean =
        listOf<String?>(
            "YOUR_IG_KEY",
            "YOUR_RS_KEY",
            "YOUR_RPT_CLIENT_ID",
            "YOUR_IG_GESTCAD_KEY"
        ).none { it == null }

    /**
     * In the first branch, keys a, b, c and d give "default:" + base64("a:b") + ",RSC:" +
     * base64("c:d"), so each section joins two keys with a colon before encoding. The other branch
     * returns readable text naming all four keys, joined by commas.
     */
    private fun buildKeyDescription(): String =
        if (hasAllKeys()) {
            "default:" + AndroidBase64Encoder.encode(listOf(
                "YOUR_IG_KEY",
                "YOUR_RS_KEY"
            ).joinToString(":")) + ",RSC:" + AndroidBase64Encoder.encode(listOf(
                "YOUR_RPT_CLIENT_ID",
                "YOUR_IG_GESTCAD_KEY"
            ).joinToString(":"))
        } else {
            "Clé WAPI absente: ${listOf(
                "YOUR_IG_KEY",
                "YOUR_RS_KEY",
                "YOUR_RPT_CLIENT_ID",
                "YOUR_IG_GESTCAD_KEY"
            ).joinToString(",")}"
        }

    private fun buildUserParam(): UserParameters {
        return UserParameters(
        )
    }

    /**
     * Single access point for Context.getString, which keeps the DSL block compact.
     */
    private fun getResourceString(resource: Int): String {
        return context.getString(resource)
    }

}
