package fr.lantabex.pulsar.transfer.ui.wero.enrolment.accountconfirmation

import androidx.lifecycle.ViewModel

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class WeroAccountConfirmationViewModel : ViewModel()
