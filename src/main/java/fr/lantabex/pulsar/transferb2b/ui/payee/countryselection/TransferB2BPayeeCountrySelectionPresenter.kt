/*
 * Builds the country picker rows from CountryEnum and pushes them to the view on start and after
 * each search. Every list begins with a search row. That row is followed either by the matching
 * countries sorted by label, with the current payee country checked, or by a single empty-list
 * row. Clicks go straight back to the view as the chosen code.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.countryselection

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.normalizeForSearch
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.TransferB2BPayeeCountrySelectionContract.Presenter
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.TransferB2BPayeeCountrySelectionContract.View
import fr.lantabex.pulsar.ui.widget.country.CountryEnum

class TransferB2BPayeeCountrySelectionPresenter(
    scheduler: SchedulerProvider,
    private val currentCountryCode: String?
) : AbstractPresenter<View>(scheduler),
    Presenter {

    private fun filterCountries(searchLabel: String?): List<CountryEnum> {
        // An empty search keeps every country
        val filteredCountries = CountryEnum.entries.filter {
            // The label and the query both go through normalizeForSearch before the contains
            // check, so matching ignores whatever that function normalizes away.
            searchLabel.isNullOrEmpty() || it.label.normalizeForSearch().contains(searchLabel.normalizeForSearch())
        }
        // The sort uses plain String order on the label, which is case-sensitive and not locale
        // aware.
        return filteredCountries.sortedBy {
            it.label
        }
    }

    /**
     * The default "" acts like a null search: both keep every country.
     */
    private fun buildCountryRows(searchLabel: String? = ""): List<CountryListRow> {
        val rows = mutableListOf<CountryListRow>()
        rows.add(CountryListRow.SearchEntry())
        val allCountries = filterCountries(searchLabel = searchLabel)
        if (allCountries.isEmpty()) {
            rows.add(CountryListRow.EmptyList)
        }
        else {
            rows.addAll(allCountries.map {
                CountryListRow.CountryEntry(id = it.code, label = it.label,
                    isChecked = it.code == currentCountryCode)
            })
        }
        return rows
    }

    override fun onCountryClicked(countryCode: String) {
        view.returnCountryCode(countryCode = countryCode)
    }

    override fun onCountrySearched(searchText: String?) {
        view.showCountries(buildCountryRows(searchText))
    }

    override fun start() {
        view.showCountries(buildCountryRows())
    }
}
