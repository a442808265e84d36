package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.summary

// Shown in place of an empty optional summary value
internal const val NOT_APPLICABLE = "-"
