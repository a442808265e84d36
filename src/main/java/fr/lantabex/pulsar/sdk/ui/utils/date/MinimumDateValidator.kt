package fr.lantabex.pulsar.sdk.ui.utils.date

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Lets a date picker choose only days from [minimum]'s day on (picker days are UTC midnights).
 */
class MinimumDateValidator(private val minimumDay: Long) : CalendarConstraints.DateValidator {

    constructor(minimum: LocalDateTime) : this(minimum.toLocalDate().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())

    override fun isValid(date: Long): Boolean = date >= minimumDay

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(minimumDay)

    companion object CREATOR : Parcelable.Creator<MinimumDateValidator> {
        override fun createFromParcel(source: Parcel) = MinimumDateValidator(source.readLong())
        override fun newArray(size: Int) = arrayOfNulls<MinimumDateValidator>(size)
    }
}
