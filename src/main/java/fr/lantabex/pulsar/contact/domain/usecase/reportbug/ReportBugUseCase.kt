package fr.lantabex.pulsar.contact.domain.usecase.reportbug

import android.net.Uri
import io.reactivex.rxjava3.core.Completable

/**
 * A bug report being written: what the user described and the pictures joined.
 */
data class ReportBug(val description: String, val pictures: List<Uri>)

/**
 * Keeps the report described on the first screen until the mail step sends it.
 */
class ReportBugUseCase {

    @Volatile
    var report: ReportBug? = null
        private set

    /**
     * Records the report (a copy of [pictures]) once subscribed.
     */
    fun submit(description: String, pictures: List<Uri>): Completable =
        Completable.fromAction { report = ReportBug(description, pictures.toList()) }
}
