package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class OperationTraysViewTechnicalId(
        val entityCode: String,
        val operationId: String,
        val operationType: String
) : Parcelable {
    /**
     * Example: entityCode E1, operationId 42, operationType T give "E1-42-T".
     */
    val joinedString: String
        get() = "$entityCode-$operationId-$operationType"
}
