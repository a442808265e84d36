package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.accountdebitlist

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class WeroAccountDebitListViewModel
