/*
 * Lets the user pick a phone number's country from a fixed list, France first, and reports the
 * picked ISO code and phone code. Each spinner position is an index into COUNTRIES, so the two
 * getters just read the pair at the selected position. configure rebuilds the adapter with the new
 * label style and puts the earlier choice back. The listener is called only when the choice moves
 * away from the last notified position, so the first selection at position 0 reports nothing.
 */
package fr.lantabex.pulsar.ui.widget.country

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Picks the country of a phone number: selectedCountryCode ("FR") and selectedCountryPhoneCode
 * ("+33") follow the choice, France first. The listener hears each change of choice.
 */
class CountryCodePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSpinner(context, attrs) {

    /**
     * Hears a change of the picked country.
     */
    interface ChangedCountryListener {
        fun onCountryChanged()
    }

    private var listener: ChangedCountryListener? = null

    /**
     * Read by setCountries: true labels each entry "FR +33", false labels it "+33" alone.
     */
    private var showFlag = true

    init {
        setCountries()
        onItemSelectedListener = object : OnItemSelectedListener {
            // Position of the last notified choice. It starts at 0, matching the adapter's first
            // entry, so the initial selection is not reported.
            private var current = 0

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position != current) {
                    current = position
                    listener?.onCountryChanged()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    /**
     * A negative position, meaning no selection, falls back to index 0, so France is returned.
     */
    val selectedCountryCode: String
        get() = COUNTRIES[selectedItemPosition.coerceAtLeast(0)].first

    val selectedCountryPhoneCode: String
        get() = COUNTRIES[selectedItemPosition.coerceAtLeast(0)].second

    /**
     * countryChoiceEnabled lets the user change the country; flagEnabled shows the country's
     * code beside its phone code.
     */
    fun configure(countryChoiceEnabled: Boolean, flagEnabled: Boolean) {
        isEnabled = countryChoiceEnabled
        showFlag = flagEnabled
        // Setting a new adapter resets the selection, so the position is saved first and restored
        // afterwards. A negative position is restored as 0.
        val position = selectedItemPosition
        setCountries()
        setSelection(position.coerceAtLeast(0))
    }

    fun setOnChangedCountry(listener: ChangedCountryListener) {
        this.listener = listener
    }

    private fun setCountries() {
        adapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_dropdown_item,
            COUNTRIES.map { (code, phoneCode) -> if (showFlag) "$code $phoneCode" else phoneCode }
        )
    }

    private companion object {
        val COUNTRIES = listOf(
            "FR" to "+33",
            "BE" to "+32",
            "CH" to "+41",
            "LU" to "+352",
            "MC" to "+377",
            "DE" to "+49",
            "ES" to "+34",
            "IT" to "+39"
        )
    }
}
