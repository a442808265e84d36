package fr.lantabex.pulsar.settings.ui.main
