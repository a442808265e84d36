/*
 * Lets the SDK start login with no preparation step and then open the authentication screen.
 */
package fr.lantabex.pulsar.appblueb2b.ui.controller

import android.app.Activity
import fr.lantabex.pulsar.sdk.authentication.ui.LoginAuthentProvider
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.controller.navigation.navigateToAuthentication
import io.reactivex.rxjava3.core.Completable

class PulsarLoginAuthentProvider : LoginAuthentProvider {
    /**
     * Nothing has to be prepared, so the Completable completes as soon as it is subscribed.
     */
    override fun prepareAuthentication(): Completable = Completable.complete()
    /**
     * Passes the activity and user straight to navigateToAuthentication and returns its result
     * unchanged.
     */
    override fun startAuthentication(activity: Activity, user: UserParameters) = navigateToAuthentication(activity, user)
}
