package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

import fr.lantabex.pulsar.accountssdk.domain.model.synthesisview.ViewFilter
import io.reactivex.rxjava3.core.Observable

/**
 * Supplies the intraday block of the accounts synthesis. A brand without intraday binds
 * [NoOpIntradayHelper].
 */
interface IntradayHelper {

    /**
     * The intraday information to show for [filter]; an empty stream shows no block.
     */
    fun getIntradayInformation(filter: ViewFilter): Observable<*>
}
