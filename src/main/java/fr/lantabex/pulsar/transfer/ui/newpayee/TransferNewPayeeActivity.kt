package fr.lantabex.pulsar.transfer.ui.newpayee

import androidx.appcompat.app.AppCompatActivity

/**
 * Smallest form for the app's Airship screen list ("NewPayee"): the screen is absent from the
 * first commit, so nothing opens it.
 */
class TransferNewPayeeActivity : AppCompatActivity()
