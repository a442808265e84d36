package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.stubs.signin.Session
import fr.lantabex.pulsar.stubs.signin.SignInService
import io.reactivex.rxjava3.core.Completable

/**
 * The session the sign-in opened: [open] keeps it, [refreshSession] keeps it alive on the
 * server, [closeSession] ends it. Without a session both complete at once.
 */
class SessionManager(private val signInService: SignInService) {

    @Volatile
    var session: Session? = null
        private set

    fun open(session: Session) {
        this.session = session
    }

    fun refreshSession(): Completable = session?.let { signInService.refresh(it.token) } ?: Completable.complete()

    fun closeSession(): Completable = Completable.defer {
        val closed = session
        session = null
        closed?.let { signInService.close(it.token) } ?: Completable.complete()
    }
}
