package fr.lantabex.pulsar.ui.widget.country

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Picks a country's calling code ("+33") among the countries the bank serves, France first.
 */
class CountryCodePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs) {

    /** Told when the user picks another country. */
    fun interface ChangedCountryListener {
        fun onChangedCountry()
    }

    private var listener: ChangedCountryListener? = null

    val selectedCountryPhoneCode: String
        get() = COUNTRIES[selectedItemPosition.coerceAtLeast(0)].second

    /** Fills the list; with withFlags the country names are shown with their codes. */
    fun initialize(withFlags: Boolean) {
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item,
            COUNTRIES.map { if (withFlags) "${it.first} ${it.second}" else it.second })
        onItemSelectedListener = object : OnItemSelectedListener {
            private var first = true
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                if (first) first = false else listener?.onChangedCountry()
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) = Unit
        }
    }

    fun setOnChangedCountry(listener: ChangedCountryListener) {
        this.listener = listener
    }

    private companion object {
        val COUNTRIES = listOf(
            "France" to "+33", "Belgique" to "+32", "Allemagne" to "+49", "Luxembourg" to "+352", "Pays-Bas" to "+31"
        )
    }
}
