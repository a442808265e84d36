package fr.lantabex.pulsar.documentsblue.domain.usecase

import fr.lantabex.pulsar.comm.bapi.services.edocument.EDocumentApi
import fr.lantabex.pulsar.documentsblue.domain.model.Document
import io.reactivex.rxjava3.core.Single

/**
 * The user's e-documents: whether they receive them online, the activation, and the documents.
 * Open so that a screen's rules can be tried against chosen answers.
 */
open class DocumentsBlueUseCase(private val api: EDocumentApi) {

    open fun isEDocActivated(): Single<Boolean> = api.getSubscription().map { it.activated == true }

    /**
     * True when the activation went through; false when it could not (no e-mail address on file).
     */
    open fun activateEDoc(): Single<Boolean> = api.postActivation().map { it.activated == true }

    fun getDocuments(): Single<List<Document>> = api.getDocuments().map { documents ->
        documents.items.orEmpty().map { Document(it.id.orEmpty(), it.label.orEmpty(), it.date.orEmpty()) }
    }
}
