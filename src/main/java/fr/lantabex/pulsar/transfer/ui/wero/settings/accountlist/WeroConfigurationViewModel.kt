package fr.lantabex.pulsar.transfer.ui.wero.settings.accountlist

import androidx.lifecycle.ViewModel

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class WeroConfigurationViewModel : ViewModel()
