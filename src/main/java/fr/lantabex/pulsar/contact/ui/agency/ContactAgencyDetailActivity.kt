package fr.lantabex.pulsar.contact.ui.agency

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * The contact screen (CONTACT_MAIN): the user's agency, as the bank of the signed-in user.
 */
class ContactAgencyDetailActivity : AbstractActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.contact_agency_title) })
            addView(TextView(context).apply { text = getString(R.string.contact_agency_bank, appConfiguration.bank().bankCode) })
        })
    }
}
