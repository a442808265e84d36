/*
 * Shows the fixed help layout under the shared toolbar; it keeps no state and returns no result.
 */
package fr.lantabex.pulsar.smartwithdrawal.ui.help

import android.os.Bundle
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.smartwithdrawal.R

/**
 * How cardless withdrawals work.
 */
class SmartWithdrawalHelpActivity : AbstractActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.smartwithdrawal_help_activity)
        setupToolbar()
    }
}
