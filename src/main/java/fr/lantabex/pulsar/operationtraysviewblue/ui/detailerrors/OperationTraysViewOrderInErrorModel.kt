/*
 * Holds one operation in error and parcels it by hand. createFromParcel reads the fields in
 * exactly the order writeToParcel writes them, so adding or moving a field means changing both in
 * step. The nullable amount goes through writeValue so null survives the trip, and the date
 * travels as its ISO text.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors

import android.os.Parcelable
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import java.time.LocalDate
import android.os.Parcel

data class OperationTraysViewOrderInErrorModel(
    val technicalId: OperationTraysViewTechnicalId,
    val category: OperationTraysViewOperationType,
    val label: String,
    val account: String,
    val amount: Double?,
    val currency: String?,
    val error: String?,
    val date: LocalDate
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(technicalId, flags)
        parcel.writeSerializable(category)
        parcel.writeString(label)
        parcel.writeString(account)
        // writeValue records a type marker, so a null amount reads back as null rather than zero.
        parcel.writeValue(amount)
        parcel.writeString(currency)
        parcel.writeString(error)
        // LocalDate.toString gives the ISO form such as year-month-day, which LocalDate.parse
        // reads back.
        parcel.writeString(date.toString())
    }

    /**
     * Label and account fall back to an empty string if null is read, while a missing technicalId
     * makes the !! throw.
     */
    companion object CREATOR : Parcelable.Creator<OperationTraysViewOrderInErrorModel> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel) = OperationTraysViewOrderInErrorModel(
            technicalId = parcel.readParcelable(OperationTraysViewTechnicalId::class.java.classLoader)!!,
            category = parcel.readSerializable() as OperationTraysViewOperationType,
            label = parcel.readString().orEmpty(),
            account = parcel.readString().orEmpty(),
            amount = parcel.readValue(Double::class.java.classLoader) as Double?,
            currency = parcel.readString(),
            error = parcel.readString(),
            date = LocalDate.parse(parcel.readString())
        )

        override fun newArray(size: Int) = arrayOfNulls<OperationTraysViewOrderInErrorModel>(size)
    }
}
