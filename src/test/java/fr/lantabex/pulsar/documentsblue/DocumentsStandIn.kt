package fr.lantabex.pulsar.documentsblue

import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.documentsblue.configuration.getDocumentsBlueInjectionModule
import fr.lantabex.pulsar.documentsblue.configuration.getDocumentsBlueModuleConfiguration

/**
 * The e-documents module as the app runs it, against the bank stand-in.
 */
class DocumentsStandIn : PulsarStandIn({ listOf(getDocumentsBlueInjectionModule()) }, { listOf(getDocumentsBlueModuleConfiguration()) })
