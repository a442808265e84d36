/*
 * Explains why an e-mail is asked for, showing the e-mail passed in the intent in the shared info
 * layout; closing finishes the activity.
 */
package fr.lantabex.pulsar.profilesdk.ui.media.email.incitement

import androidx.core.app.ActivityCompat
import android.os.Bundle
import android.widget.TextView
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * Why the bank asks for an e-mail, with the one known (extra PROFILE_SDK_EMAIL_INFO_USER).
 */
class EmailIncitementActivity : AbstractActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.profile_sdk_info_activity)
        // A missing extra is formatted as an empty text, so the screen still opens without an
        // e-mail.
        ActivityCompat.requireViewById<TextView>(this@EmailIncitementActivity, R.id.info_text).text = getString(R.string.profile_sdk_email_incitement_text, intent.getCharSequenceExtra("PROFILE_SDK_EMAIL_INFO_USER") ?: "")
        ActivityCompat.requireViewById<TextView>(this@EmailIncitementActivity, R.id.info_close).setOnClickListener { finish() }
    }
}
