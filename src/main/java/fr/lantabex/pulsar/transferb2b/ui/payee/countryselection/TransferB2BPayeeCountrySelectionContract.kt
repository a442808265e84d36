/*
 * Pairs the picker's view, which renders row lists and returns a chosen code, with its presenter,
 * which receives row clicks and search text.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.countryselection

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface TransferB2BPayeeCountrySelectionContract {

    interface View : BaseView<Presenter> {
        fun showCountries(countries: List<CountryListRow>)
        fun returnCountryCode(countryCode: String)
    }

    interface Presenter : BasePresenter<View> {
        fun onCountryClicked(countryCode: String)
        fun onCountrySearched(searchText: String?)
    }
}
