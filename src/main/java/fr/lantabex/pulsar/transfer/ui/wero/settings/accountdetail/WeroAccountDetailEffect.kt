/*
 * One-shot events the account detail screen can receive: account deletion, end of loading,
 * reception changes and their errors.
 */
package fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import kotlin.jvm.JvmInline

internal sealed interface WeroAccountDetailEffect: Effect {
    data object DeletedAccount : WeroAccountDetailEffect
    data class DeletionMessage(val description: StringFactory, val loaderMessageId: Int) : WeroAccountDetailEffect

    /**
     * Wraps a single Boolean; EndLoading() alone keeps the reception block, because
     * shouldHideReceptionBlock defaults to false.
     */
    @JvmInline
    value class EndLoading(val shouldHideReceptionBlock: Boolean = false) : WeroAccountDetailEffect
    data object OnlyReceptionIsDesactivated : WeroAccountDetailEffect
    data object HaveToChooseReceiver : WeroAccountDetailEffect
    @JvmInline
    value class CouldNotEnableReceiveMoney(val userPhone: String) : WeroAccountDetailEffect
    /**
     * Carries the toggle's Boolean state along with the error.
     */
    @JvmInline
    value class DisableObfuscatedNameError(val toggleState: Boolean) : WeroAccountDetailEffect
    data object Deactivated : WeroAccountDetailEffect
    data object DisableReceiveMoneyError: WeroAccountDetailEffect
}
