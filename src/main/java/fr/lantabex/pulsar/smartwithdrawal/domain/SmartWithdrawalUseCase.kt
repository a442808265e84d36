package fr.lantabex.pulsar.smartwithdrawal.domain

import fr.lantabex.pulsar.smartwithdrawal.datasource.SmartWithdrawalWapiFacade
import fr.lantabex.pulsar.smartwithdrawal.ui.home.model.SmartWithdrawalTokenModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The user's pending withdrawal codes, how many may be pending at once and the amount still
 * allowed today.
 */
data class SmartWithdrawalTokens(
    val tokens: List<SmartWithdrawalTokenModel>,
    val maxTokens: Int,
    val remainingAllowance: Int
)

/**
 * Cardless withdrawals: reads the pending codes, makes and cancels them. The code the user
 * picked in the list is kept for the screen that cancels it.
 */
class SmartWithdrawalUseCase(private val facade: SmartWithdrawalWapiFacade) {

    var selectedToken: SmartWithdrawalTokenModel? = null

    fun getTokens(): Single<SmartWithdrawalTokens> = facade.getTokens().map { answer ->
        SmartWithdrawalTokens(
            tokens = answer.tokens.orEmpty().map {
                SmartWithdrawalTokenModel(
                    id = it.id.orEmpty(),
                    amount = it.amount ?: 0,
                    accountLabel = it.accountLabel.orEmpty(),
                    code = it.code.orEmpty(),
                    expiryDate = it.expiryDate.orEmpty(),
                    isExpired = it.expired ?: false
                )
            },
            maxTokens = answer.maxTokens ?: 0,
            remainingAllowance = answer.remainingAllowance ?: 0
        )
    }

    fun createToken(amount: Int): Completable = facade.createToken(amount)

    fun cancelToken(id: String): Completable = facade.cancelToken(id)
}
