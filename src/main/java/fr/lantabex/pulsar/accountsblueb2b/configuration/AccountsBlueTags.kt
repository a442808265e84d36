package fr.lantabex.pulsar.accountsblueb2b.configuration
