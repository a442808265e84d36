package fr.lantabex.pulsar.accountsblueb2b.domain.usecase
