package fr.lantabex.pulsar.promo.domain.usecase

import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import io.reactivex.rxjava3.core.Completable

/**
 * The promotions offered to the signed-in user. This app calls none of the promotion server's
 * routes (comm promoRoutes is empty), so there is nothing to load at sign-in.
 */
class PromoUseCase : AuthenticationCallback {
    override fun onAuthenticationSuccess(): Completable = Completable.complete()
}
