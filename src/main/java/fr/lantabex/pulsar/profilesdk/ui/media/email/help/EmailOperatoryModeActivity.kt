package fr.lantabex.pulsar.profilesdk.ui.media.email.help

import androidx.core.app.ActivityCompat
import android.os.Bundle
import android.widget.TextView
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * How to change an e-mail when the app can't do it: the steps to take with the bank.
 */
class EmailOperatoryModeActivity : AbstractActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.profile_sdk_info_activity)
        ActivityCompat.requireViewById<TextView>(this@EmailOperatoryModeActivity, R.id.info_text).text = getString(R.string.profile_sdk_email_operatory_mode_text)
        ActivityCompat.requireViewById<TextView>(this@EmailOperatoryModeActivity, R.id.info_close).setOnClickListener { finish() }
    }
}
