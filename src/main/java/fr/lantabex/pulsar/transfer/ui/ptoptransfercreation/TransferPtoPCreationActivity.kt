package fr.lantabex.pulsar.transfer.ui.ptoptransfercreation

import androidx.appcompat.app.AppCompatActivity

/**
 * Smallest form for the app's Airship screen list ("PayLib"): the screen is absent from the first
 * commit, so nothing opens it.
 */
class TransferPtoPCreationActivity : AppCompatActivity()
