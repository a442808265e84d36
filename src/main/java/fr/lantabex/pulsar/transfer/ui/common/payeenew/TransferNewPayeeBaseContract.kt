/*
 * Declares the two halves of a presenter–view pair for a new-payee form: the presenter receives
 * form edits (IBAN, name, country, owner flag) and requests such as loading allowed countries or
 * adding the payee, and calls back into the view to toggle visibility, enable the submit button,
 * show loaders and errors, and open the confirmation screens.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeenew

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.formatter.iban.IbanScore

interface TransferNewPayeeBaseContract {

    interface Presenter : BasePresenter<View> {
        fun displayCurrentCountryCode()
        fun loadAllowedCountryCodes(hasPreFilledIban: Boolean)
        fun selectCountry(countryCode: String?)
        fun onSummaryRequested()
        fun setOwner(isOwner: Boolean)
        fun setIban(iban: String)
        fun setPayeeName(name: String)
        fun addNewPayee()
        fun checkIbanValidity()
        fun getIdTypeCode(): String?
        fun setPayeeInformation(iban: String, name: String, countryCode: String?, countryName: String?, isOwner: Boolean?)
        fun displayLoader()
    }

    interface View : BaseView<Presenter> {
        fun showNotPrivateInfo()
        fun setCurrentCountryCode(currentCountryCode: String?)
        fun setCountrySelectionVisible(isVisible: Boolean)
        fun setCountryLabel(country: String)
        fun setAllowedCountryCodes(ibanAllowedCountryCodes: List<String>)
        fun setFormVisible(isVisible: Boolean)
        fun showIbanScore(ibanScore: IbanScore)
        /**
         * Returns whether the IBAN is valid; callers can pass a different error string and mark
         * the call as the initial check, as the presenter does for a pre-filled IBAN.
         */
        fun checkIfIbanIsValid(errorMessage: Int = R.string.transfer_new_payee_iban_error, isInitCheck: Boolean = false): Boolean
        fun setButtonEnabled(enable: Boolean)
        fun showPayeeReference(reference: String)
        /**
         * The view runs the buttonAction lambda when the user confirms; the presenter uses it to
         * show the payee reference.
         */
        fun showPayeeAddedWithDelay(
            payeeName: String,
            activationDate: String,
            activationTime: String,
            isOwner: Boolean,
            buttonAction: () -> Unit
        )
        fun showConfirmationDialog(title: StringFactory, information: StringFactory?, isOwner: Boolean, buttonAction: () -> Unit)
        fun navigateToSummary(transferPayeeNew: TransferNewPayeeModel)
        fun showLoaderWithMessage(loaderMessage: Int)
        fun showLoading()
        fun hideLoading()
        fun showError(error: String?)
    }
}
