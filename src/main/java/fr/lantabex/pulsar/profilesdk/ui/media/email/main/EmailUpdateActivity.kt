package fr.lantabex.pulsar.profilesdk.ui.media.email.main

import androidx.core.app.ActivityCompat
import android.os.Bundle
import android.widget.TextView
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * The change of an e-mail, showing the current one (extra PROFILE_SDK_EMAIL_INFO_USER). The change itself isn't in the app yet: the screen closes without a result.
 */
class EmailUpdateActivity : AbstractActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.profile_sdk_info_activity)
        ActivityCompat.requireViewById<TextView>(this@EmailUpdateActivity, R.id.info_text).text = getString(R.string.profile_sdk_email_update_text, intent.getCharSequenceExtra("PROFILE_SDK_EMAIL_INFO_USER") ?: "")
        ActivityCompat.requireViewById<TextView>(this@EmailUpdateActivity, R.id.info_close).setOnClickListener { finish() }
    }
}
