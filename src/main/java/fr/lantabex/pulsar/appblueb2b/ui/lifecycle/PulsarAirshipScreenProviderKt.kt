/*
 * Holds the fixed table that links each tracked activity class to the name it is reported under.
 */
package fr.lantabex.pulsar.appblueb2b.ui.lifecycle

import fr.lantabex.pulsar.accounts.ui.synthesis.SynthesisActivity
import fr.lantabex.pulsar.contact.ui.agency.ContactAgencyDetailActivity
import fr.lantabex.pulsar.settings.ui.main.SettingsActivity
import fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity
import fr.lantabex.pulsar.transfer.ui.newpayee.TransferNewPayeeActivity
import fr.lantabex.pulsar.transfer.ui.ptoptransfercreation.TransferPtoPCreationActivity

/**
 * Six pairs of class and reported name; for example SettingsActivity is tracked as "Settings". A
 * screen missing from this list gets no name.
 */
private val screenNames = listOf(
    SynthesisActivity::class.java to "Accounts",
    TransferNewPayeeActivity::class.java to "NewPayee",
    TransferPtoPCreationActivity::class.java to "PayLib",
    TransferMainActivity::class.java to "Transferwise",
    ContactAgencyDetailActivity::class.java to "Agency",
    SettingsActivity::class.java to "Settings"
)

/**
 * Returns the same read-only list on every call.
 */
fun getScreenNames() = screenNames
