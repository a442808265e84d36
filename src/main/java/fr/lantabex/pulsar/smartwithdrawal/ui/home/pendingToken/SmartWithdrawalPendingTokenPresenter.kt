package fr.lantabex.pulsar.smartwithdrawal.ui.home.pendingToken

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.smartwithdrawal.domain.SmartWithdrawalUseCase
import fr.lantabex.pulsar.smartwithdrawal.ui.home.model.SmartWithdrawalTokenModel

/**
 * The pending withdrawal codes. A new code may be made while fewer than the maximum are pending
 * (else the first dialog says so); a picked code opens its cancellation, unless it has expired
 * (the second dialog says so).
 */
internal class SmartWithdrawalPendingTokenPresenter(
    schedulerProvider: SchedulerProvider,
    private val useCase: SmartWithdrawalUseCase
) : AbstractPresenter<SmartWithdrawalPendingTokenContract.View>(schedulerProvider),
    SmartWithdrawalPendingTokenContract.Presenter {

    private var pendingCount = 0
    private var maxTokens = 0

    override fun start() = refreshTokens()

    override fun refreshTokens() {
        execute(
            useCase.getTokens(),
            onSuccess = { tokens ->
                pendingCount = tokens.tokens.count { !it.isExpired }
                maxTokens = tokens.maxTokens
                view.showTokens(tokens.tokens)
                view.setTokensVisible(tokens.tokens.isNotEmpty())
            },
            onError = { view.showTokenError() }
        )
    }

    override fun selectToken(token: SmartWithdrawalTokenModel) {
        if (token.isExpired) {
            view.showTokenDialogB()
        } else {
            useCase.selectedToken = token
            view.openTokenFlowAlt()
        }
    }

    override fun onPrimaryAction() {
        if (pendingCount >= maxTokens) view.showTokenDialogA() else view.openTokenFlow()
    }

    override fun onSecondaryAction() = view.openHelp()
}
