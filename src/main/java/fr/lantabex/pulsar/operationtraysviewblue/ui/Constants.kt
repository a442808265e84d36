package fr.lantabex.pulsar.operationtraysviewblue.ui
