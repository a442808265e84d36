package fr.lantabex.pulsar.login

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.login.configuration.getLoginModule
import fr.lantabex.pulsar.login.configuration.getLoginModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.koin.dsl.module

/**
 * The login module as the app runs it, against the bank stand-in, with the app's build facts of a
 * release build.
 */
class LoginStandIn : PulsarStandIn({ listOf(getLoginModule(), appInformation) }, { listOf(getLoginModuleConfiguration()) })

internal val appInformation = module {
    single<InformationProvider> {
        object : InformationProvider {
            override fun getFlavor() = ""
            override fun getVersionName() = "7.5.3"
            override fun isBeta() = false
            override fun getEnvironment() = ""
            override fun isDebug() = false
            override fun isRelease() = true
            override fun getBuildLabel() = ""
            override fun getVersionCode() = "24090502"
        }
    }
}

/**
 * Types [identifier] on the identifier screen and submits it.
 */
fun Activity.enterIdentifier(identifier: String, memorize: Boolean = false) {
    waitUntil { findViewById<EditText>(R.id.login_identifier_edittext) != null }
    view<EditText>(R.id.login_identifier_edittext).setText(identifier)
    view<android.widget.CheckBox>(R.id.memorize_identifier).isChecked = memorize
    view<Button>(R.id.login_submit_button).performClick()
}

/**
 * Taps [digits] on the keypad, once it is shown and enabled.
 */
fun Activity.typePassword(digits: String) {
    waitUntil { findViewById<ViewGroup>(R.id.password_keypad)?.children?.firstOrNull()?.isEnabled == true }
    val keys = view<ViewGroup>(R.id.password_keypad).children.map { it as Button }.associateBy { it.text.toString() }
    digits.forEach { keys.getValue(it.toString()).performClick() }
}

fun Activity.text(id: Int): String = view<TextView>(id).text.toString()
