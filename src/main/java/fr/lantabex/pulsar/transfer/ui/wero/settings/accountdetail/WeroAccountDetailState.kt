/*
 * Account detail screen state: Loader until Content holds the enrolled account and the user's
 * phone.
 */
package fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail

import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrolledAccountEntity

internal sealed interface WeroAccountDetailState : State {
    data object Loader : WeroAccountDetailState

    data class Content(
        val weroEnrolledAccountEntity: WeroEnrolledAccountEntity,
        val userPhone: String,
    ) : WeroAccountDetailState
}
