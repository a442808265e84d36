/*
 * Supplies intraday synthesis data to the synthesis screen as an untyped Observable. Data is
 * emitted only when no view filter is active and the current user holds the INTRADAY habilitation;
 * otherwise the stream completes empty.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.synthesis.helper

import fr.lantabex.pulsar.accountsblueb2b.domain.usecase.IntradayUseCase
import fr.lantabex.pulsar.accountssdk.domain.model.synthesisview.ViewFilter
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayHelper
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.habilitations.AccountsHabilitations
import fr.lantabex.pulsar.sdk.configuration.hasHabilitation
import io.reactivex.rxjava3.core.Observable

internal class B2BIntradayHelper(
    private val configuration: PulsarConfiguration,
    private val intradayUseCase: IntradayUseCase
) : IntradayHelper {

    /**
     * defer runs the filter and habilitation check at subscription time, not call time, so each
     * subscriber sees the user's habilitations as they are then.
     */
    override fun getIntradayInformation(filter: ViewFilter): Observable<*> = Observable.defer {
        createIntradayObservable(filter)
    }

    private fun createIntradayObservable(filter: ViewFilter): Observable<*> = if (isIntradayEnabled(filter)) {
        // A failed intraday fetch ends in an empty completion instead of an error, so it does not
        // break the caller's combined synthesis stream.
        intradayUseCase.getSynthesis().toObservable().onErrorResumeNext {
            Observable.empty()
        }
    } else {
        Observable.empty<Any>()
    }

    private fun isIntradayEnabled(filter: ViewFilter) =
        filter == ViewFilter.None &&
            configuration.currentUser.habilitations.hasHabilitation(AccountsHabilitations.INTRADAY)

}
