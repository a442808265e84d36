/*
 * Shows one fixed text explaining why a mobile phone is asked for, in the shared info layout, and
 * reads no extra from the intent.
 */
package fr.lantabex.pulsar.profilesdk.ui.media.mobile.incitement

import androidx.core.app.ActivityCompat
import android.os.Bundle
import android.widget.TextView
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * Why the bank asks for a mobile phone.
 */
class MobileIncitementActivity : AbstractActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.profile_sdk_info_activity)
        ActivityCompat.requireViewById<TextView>(this@MobileIncitementActivity, R.id.info_text).text = getString(R.string.profile_sdk_mobile_incitement_text)
        // Closing only finishes the activity; no result is set for the caller.
        ActivityCompat.requireViewById<TextView>(this@MobileIncitementActivity, R.id.info_close).setOnClickListener { finish() }
    }
}
