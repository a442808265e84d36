/*
 * Hosts the country picker screen. Koin builds the presenter with the payee country code read from
 * the launching intent. The presenter pushes row lists back through showCountries, and each row
 * model is mapped to an item adapter whose callbacks go back to the presenter. A pick writes the
 * code into the intent and finishes with RESULT_OK; leaving any other way keeps the
 * RESULT_CANCELED set in initView.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.countryselection

import android.app.Activity
import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.transferb2b.databinding.TransferB2bPayeeCountrySelectionActivityBinding
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.TransferB2BPayeeCountrySelectionContract.Presenter
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.adapters.CountryEmptyListAdapter
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.adapters.CountryListItemAdapter
import fr.lantabex.pulsar.ui.adapters.SearchItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.addDividers
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class TransferB2BPayeeCountrySelectionActivity :
    MvpActivity<TransferB2BPayeeCountrySelectionContract.View, Presenter>(),
    TransferB2BPayeeCountrySelectionContract.View {

    /**
     * Inflated on first access, which initView triggers through setContentView; NONE skips lock
     * overhead.
     */
    private val binding: TransferB2bPayeeCountrySelectionActivityBinding by lazy(
        LazyThreadSafetyMode.NONE) {
        TransferB2bPayeeCountrySelectionActivityBinding.inflate(layoutInflater)
    }

    /**
     * The parameter is the payee's current country code, which the presenter compares against each
     * row to mark one as checked.
     */
    override val presenter: Presenter by inject {
        parametersOf(readPayeeCountryCode())
    }

    private val adapter: GenericRecyclerViewAdapter<ItemAdapter<*>> = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    private fun populateAdapter(countries: List<CountryListRow>) {
        adapter.setItems(countries.map(::toAdapterItem))
    }

    /**
     * The when is an exhaustive expression over the sealed type, so a new CountryListRow subtype
     * without a branch fails to compile.
     */
    private fun toAdapterItem(countryItem: CountryListRow): ItemAdapter<*> =
        when (countryItem) {
            is CountryListRow.EmptyList -> CountryEmptyListAdapter(countryItem)
            is CountryListRow.CountryEntry -> CountryListItemAdapter(countryItem) {
                presenter.onCountryClicked(countryCode = it)
            }
            is CountryListRow.SearchEntry -> SearchItemAdapter(countryItem) {
                // The presenter answers search text with a rebuilt, filtered list through
                // showCountries.
                presenter.onCountrySearched(searchText = it)
            }
        }

    private fun readPayeeCountryCode() =
        TransferIntentHelper.getPayeeCountryCode(intent = intent)

    override fun showCountries(countries: List<CountryListRow>) {
        binding.countryListRecyclerView.visibility = View.VISIBLE
        // setItems is posted to the view's queue, so it runs later instead of inside this call.
        binding.countryListRecyclerView.post {
            populateAdapter(countries)
        }
    }

    override fun returnCountryCode(countryCode: String) {
        // The launching intent is reused as result data, so its existing extras go back too, with
        // the chosen code added.
        intent.putExtra("TRANSFER_INTENT_PAYEE_COUNTRY_CODE", countryCode)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        // Stays cancelled until a country is picked
        setResult(Activity.RESULT_CANCELED)
        with(binding) {
            countryListRecyclerView.adapter = adapter
            // Dividers only between country rows, none after the last.
            countryListRecyclerView.addDividers(
                showLastDivider = false,
                layouts = listOf(R.layout.transfer_b2b_country_list_item)
            )
        }
    }
}
