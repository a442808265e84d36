/*
 * Builds the whole screen in code: a single centred TextView holding the coming-soon string, with
 * no layout file and no presenter.
 */
package fr.lantabex.pulsar.sdk.ui.comingsoon

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * Tells the user the service is not offered yet.
 */
class ComingSoonActivity : AbstractActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            // The text comes from the securpass package's resources, not from this package's R
            // class.
            setText(fr.lantabex.pulsar.securpass.R.string.coming_soon_message)
        })
    }
}
