/*
 * Shows one fixed help text in the shared info layout; the close view finishes the activity, so
 * nothing is returned to the caller.
 */
package fr.lantabex.pulsar.profilesdk.ui.help

import androidx.core.app.ActivityCompat
import android.os.Bundle
import android.widget.TextView
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * Help on the contact medias the bank keeps, and why they matter.
 */
class HelpActivity : AbstractActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.profile_sdk_info_activity)
        // requireViewById throws when the layout lacks the id, so the layout must keep both
        // info_text and info_close.
        ActivityCompat.requireViewById<TextView>(this@HelpActivity, R.id.info_text).text = getString(R.string.profile_sdk_help_text)
        ActivityCompat.requireViewById<TextView>(this@HelpActivity, R.id.info_close).setOnClickListener { finish() }
    }
}
