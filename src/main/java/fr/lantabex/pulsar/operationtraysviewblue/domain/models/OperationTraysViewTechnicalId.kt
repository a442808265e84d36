/*
 * Holds an operation's identity as three strings and passes it between Android components as a
 * Parcelable. The Parcel round trip depends on order: createFromParcel reads the strings in the
 * same order writeToParcel writes them.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import android.os.Parcelable

import android.os.Parcel

/**
 * An order's identity as the server splits it; it travels in intents as a Parcelable.
 */
data class OperationTraysViewTechnicalId(
        val entityCode: String,
        val operationId: String,
        val operationType: String
) : Parcelable {
    /**
     * Hyphen-joined key; for example, entity A, id 7 and type X give "A-7-X".
     */
    val joinedString: String
        get() = "$entityCode-$operationId-$operationType"

    override fun describeContents() = 0

    /**
     * Write order is entityCode, operationId, operationType, and the CREATOR must read them back
     * in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entityCode)
        parcel.writeString(operationId)
        parcel.writeString(operationType)
    }

    companion object CREATOR : Parcelable.Creator<OperationTraysViewTechnicalId> {
        /**
         * orEmpty turns any null string read from the parcel into an empty string instead of
         * failing the non-null constructor.
         */
        override fun createFromParcel(parcel: Parcel) = OperationTraysViewTechnicalId(
            parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty()
        )

        override fun newArray(size: Int) = arrayOfNulls<OperationTraysViewTechnicalId>(size)
    }
}
