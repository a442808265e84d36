package fr.lantabex.pulsar.accountssdk.ui.synthesis.helper

import fr.lantabex.pulsar.accountssdk.domain.model.fundingallocations.FundingInfo
import fr.lantabex.pulsar.comm.bapi.services.fundingprofessional.FundingProfessionalApi
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx3.await
import timber.log.Timber

/**
 * Supplies the funding allocation shown beside the accounts (promotion or digital credit).
 */
class FundingHelper(private val fundingProfessionalApi: FundingProfessionalApi) {

    /**
     * The allocation, read once from the server; [FundingInfo.NONE] when the company has none or
     * it can't be read, so that the rest of the screen still shows.
     */
    fun fundingInfoFlow(): Flow<FundingInfo> = flow {
        val info = try {
            val allocation = fundingProfessionalApi.getFundingAllocation().await()
            val available = allocation.availableAmount
            val endDate = allocation.endDate
            if (available?.value == null || endDate == null) {
                FundingInfo.NONE
            } else {
                FundingInfo(
                    amount = available.currencyCode?.let { Amount(available.value, it) } ?: Amount(available.value),
                    date = LocalDate.parse(endDate.take(10)),
                    isAccountOpened = allocation.accountOpened ?: false
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "No funding allocation")
            FundingInfo.NONE
        }
        emit(info)
    }
}
