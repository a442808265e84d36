package fr.lantabex.pulsar.transfer.domain.repository

import android.content.Context
import com.google.android.gms.appset.AppSet
import io.reactivex.rxjava3.core.Single

/**
 * Repository permettant de recuperer l'id Android de l'application
 *
 * @param appContext application context requis pour instancier un client qui recupere l'id Android de l'application
 */
class AppIdRepository(private val appContext: Context) {

    /**
     * Recupere l'ID unique de l'application sur l'appareil, appele l'id Android
     *
     * @return une single emettant l'id Android de l'application si succes, sinon emet une erreur si une erreur se produit
     */
    fun getAppSetId(): Single<String> {
        val client = AppSet.getClient(appContext)
        // The task starts when getAppSetId is called, not on subscription, so every subscriber,
        // retries included, observes that same result or failure. Listeners added after the task
        // completes still fire.
        val appSetIdInfoTask = client.appSetIdInfo
        return Single.create<String> { emitter ->
            appSetIdInfoTask
                .addOnSuccessListener { appSetIdInfo ->
                    emitter.onSuccess(appSetIdInfo.id)
                }
                .addOnFailureListener { exception ->
                    emitter.onError(exception)
                }
        }
    }
}
