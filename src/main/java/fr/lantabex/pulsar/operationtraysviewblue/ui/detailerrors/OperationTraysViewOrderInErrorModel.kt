package fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors

import android.os.Parcelable
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import java.time.LocalDate
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in an Intent or Bundle. A null amount, currency or error is
 * tolerated by the row binding.
 */
@Parcelize
internal data class OperationTraysViewOrderInErrorModel(
    val technicalId: OperationTraysViewTechnicalId,
    val category: OperationTraysViewOperationType,
    val label: String,
    val account: String,
    val amount: Double?,
    val currency: String?,
    val error: String?,
    val date: LocalDate
) : Parcelable
