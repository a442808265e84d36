package fr.lantabex.pulsar.smartwithdrawal.ui.pager

/**
 * A page of the cardless withdrawal home.
 */
interface SmartWithdrawalPageFragment
