/*
 * Implements IntradayHelper without data: the returned observable completes at once, emitting
 * nothing, whatever filter is given.
 */
package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

import fr.lantabex.pulsar.accountssdk.domain.model.synthesisview.ViewFilter

import io.reactivex.rxjava3.core.Observable

internal class NoOpIntradayHelper : IntradayHelper {

    override fun getIntradayInformation(filter: ViewFilter): Observable<Any> =
        Observable.empty()
}
