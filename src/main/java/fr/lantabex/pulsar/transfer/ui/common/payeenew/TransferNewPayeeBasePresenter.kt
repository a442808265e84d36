/*
 * Drives the new-payee form: subclasses supply and replace the PayeeUIModel that holds the form
 * state, and each single-field setter writes into it and then re-evaluates whether the submit
 * button is enabled. Loading the allowed country codes makes the form visible, and also pre-fills
 * the IBAN and name from the IBAN score when asked. Adding a payee first asks the view to validate
 * the IBAN, then runs the creation use case; on success it replaces the model with one built from
 * the returned payee and picks one of three confirmation screens, and failures go either to a
 * direct message or to a generic, tracked error.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeenew

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.comm.bapi.error.errorRequiresAction
import fr.lantabex.pulsar.comm.bapi.error.hasToBeDisplayedOnly
import fr.lantabex.pulsar.sdk.authentication.securpass.log.securPassLog
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.ecr.RiskCollectLauncher
import fr.lantabex.pulsar.sdk.domain.model.IdType
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransferParams
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.transferConfiguration
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeCreationBaseUseCase
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transfer.ui.utils.errorType
import fr.lantabex.pulsar.ui.widget.country.CountryEnum
import timber.log.Timber

abstract class TransferNewPayeeBasePresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val payeeCreationUseCase: TransferPayeeCreationBaseUseCase,
    private val tagManager: TagManager,
    private val riskCollectLauncher: RiskCollectLauncher
) : AbstractPresenter<TransferNewPayeeBaseContract.View>(scheduler),
    TransferNewPayeeBaseContract.Presenter {

    /**
     * Every setter changes the object this returns and then reads it back, so it has to return the
     * same instance between calls for edits to persist until updatePayeeUIModel replaces it.
     */
    abstract fun getPayeeUIModel(): PayeeUIModel
    abstract fun updatePayeeUIModel(payee: PayeeUIModel)
    abstract fun getTransferPayeeModel(): TransferNewPayeeModel

    override fun getIdTypeCode(): String? = getPayeeUIModel().idType?.code

    /**
     * A null code is ignored entirely; otherwise the id type is set from the code and the enum's
     * label before the button state is recomputed.
     */
    override fun selectCountry(countryCode: String?) {
        if (countryCode != null) {
            val country = CountryEnum.fromCode(countryCode)
            getPayeeUIModel().idType = IdType(countryCode, country.label)
            updateSubmitButton()
            view.setCountryLabel(country.label)
        }
    }

    override fun onSummaryRequested() {
        view.navigateToSummary(getTransferPayeeModel())
    }

    override fun setIban(iban: String) {
        getPayeeUIModel().iban = iban
        updateSubmitButton()
    }

    /**
     * A null country code or owner flag keeps the current value, and a null country name becomes
     * an empty label; unlike the single-field setters, this does not update the submit button.
     */
    override fun setPayeeInformation(
        iban: String,
        name: String,
        countryCode: String?,
        countryName: String?,
        isOwner: Boolean?
    ) {
        getPayeeUIModel().iban = iban
        getPayeeUIModel().name = name

        countryCode?.let {
            getPayeeUIModel().idType = IdType(countryCode, countryName.orEmpty())
        }

        isOwner?.let {
            getPayeeUIModel().isOwner = isOwner
        }
    }

    override fun loadAllowedCountryCodes(hasPreFilledIban: Boolean) {
        getAllowedCountryCodes(hasPreFilledIban)
    }

    override fun displayCurrentCountryCode() {
        view.setCurrentCountryCode(getPayeeUIModel().idType?.code)
    }

    override fun setOwner(isOwner: Boolean) {
        getPayeeUIModel().isOwner = isOwner
        updateSubmitButton()
    }

    override fun addNewPayee() {
        // Validation is delegated to the view, so the model's IBAN is not checked here; an invalid
        // result disables the button and no request is sent.
        val isIbanValid = view.checkIfIbanIsValid()

        if (isIbanValid) {
            view.showLoaderWithMessage(getTransferPayeeModel().loaderMessage)

            execute(
                payeeCreationUseCase.addPayee(getPayeeUIModel().toDomain()),
                    {
                        Timber.i(securPassLog("New Payee added"))
                        displayAddPayeeResult(it)
                    },
                    {
                        Timber.e(it)
                        handleAddPayeeError(it)
                    }
                )
        } else {
            Timber.i(securPassLog("IBAN not valid"))
            view.setButtonEnabled(false)
        }
    }

    private fun displayAddPayeeResult(payee: Payee) {
        // The model is replaced by one built from the server's payee, so later reads of the name,
        // owner flag and activation date come from that response.
        updatePayeeUIModel(
            PayeeUIModel.fromPayee(
                payee,
                defaultBankName = transferConfiguration(configuration).getParameter(TransferParams.DEFAULT_BANK_NAME)
            )
        )
        val activationDate = getPayeeUIModel().activationDateTime

        // Branch order matters: with the add-information feature off, a plain title is shown even
        // if an activation date exists; otherwise a null activation date means immediate
        // activation, and any date leads to the delayed screen.
        when {
            !isAddInformationEnabled() -> {
                view.showConfirmationDialog(
                    title = stringFactoryOf(R.string.transfer_new_payee_added_title),
                    information = null,
                    isOwner = false,
                    buttonAction = { view.showPayeeReference(payee.reference) }
                )
            }
            activationDate == null -> {
                view.showConfirmationDialog(
                    title = stringFactoryOf(R.string.transfer_new_payee_added_immediately_title),
                    information = stringFactoryOf(getPayeeUIModel().name),
                    isOwner = getPayeeUIModel().isOwner,
                    buttonAction = { view.showPayeeReference(payee.reference) }
                )
            }
            else -> {
                displayAddPayeeWithDelay(getPayeeUIModel(), payee)
            }
        }
    }

    private fun handleAddPayeeError(throwable: Throwable) {
        // Errors flagged as needing action or as display-only have their message shown as is;
        // everything else, including non-BAPI errors, goes through the generic path.
        if (throwable is BAPIException && (throwable.errorRequiresAction() || throwable.hasToBeDisplayedOnly())) {
            view.showError(throwable.message)
        } else {
            handleGenericError(throwable)
        }
    }

    private fun displayAddPayeeWithDelay(payee: PayeeUIModel, addResult: Payee) {
        view.showPayeeAddedWithDelay(
            payeeName = getPayeeUIModel().name,
            activationDate = payee.activationDate,
            activationTime = payee.activationTime,
            isOwner = payee.isOwner,
            buttonAction = { view.showPayeeReference(addResult.reference) }
        )
    }

    private fun getAllowedCountryCodes(hasPreFilledIban: Boolean) {
        view.showLoading()
        // On failure the form is still shown, with no allowed country codes
        execute(
            payeeCreationUseCase.getAllowedCountryCodes(),
                { applyAllowedCountryCodes(it, hasPreFilledIban) },
                { applyAllowedCountryCodes(listOf(), hasPreFilledIban) }
            )
    }

    private fun applyAllowedCountryCodes(
        allowedCountryCodes: List<String>,
        hasPreFilledIban: Boolean
    ) {
        // Pre-filling runs before the form is made visible, so the IBAN and name are set and
        // checked while the form is still hidden.
        prefillIban(hasPreFilledIban)

        // This runs on both success and failure of the country lookup, since both paths end in
        // this method.
        riskCollectLauncher.launch()

        // A non-private current user forces isPrivate to false on the model.
        if (configuration.currentUser.isNotPrivate()) {
            getPayeeUIModel().isPrivate = false
            view.showNotPrivateInfo()
        }

        view.setCountrySelectionVisible(isCountrySelectionEnabled())
        view.setCountryLabel(getPayeeUIModel().idType?.label.orEmpty())
        view.setAllowedCountryCodes(allowedCountryCodes)
        view.setFormVisible(true)
    }

    /**
     * For example, a filled name and IBAN with country selection off gives true; a name made only
     * of spaces gives false, because isNotBlank rejects whitespace.
     */
    private fun isFormComplete() =
        getPayeeUIModel().name.isNotBlank() && getPayeeUIModel().iban.isNotBlank() && hasValidIdType()

    private fun isCountrySelectionEnabled(): Boolean {
        return configuration.isFeatureEnabled(TransfersFeatures.PAYEE_COUNTRY_SELECTION)
    }

    private fun isAddInformationEnabled(): Boolean {
        return configuration.isFeatureEnabled(TransfersFeatures.PAYEE_NEW_ADD_INFORMATION)
    }

    // A country is only required when country selection is enabled
    private fun hasValidIdType(): Boolean {
        if (!isCountrySelectionEnabled()) return true

        // A missing id type, or one with a null or empty code, counts as no country chosen.
        val idType = getPayeeUIModel().idType ?: return false
        return !idType.code.isNullOrEmpty()
    }

    private fun handleGenericError(throwable: Throwable) {
        // In the shown code, only this path hides the loading indicator; it then tracks the page
        // with the error's type and shows the error.
        view.hideLoading()

        tagManager.trackPage(
            "virements_application_Pageload_erreurserveur-generique",
            "typeErreur" to throwable.errorType()
        )

        view.showError(throwable)
    }

    private fun updateSubmitButton() {
        view.setButtonEnabled(isFormComplete())
    }

    private fun prefillIban(hasPreFilledIban: Boolean) {
        if (hasPreFilledIban) {
            // The score comes from the use case's provider; the view is checked with the
            // pre-filled error message and marked as the initial check, and the boolean result is
            // not used, so the IBAN and name are stored whatever the outcome.
            val ibanScore = payeeCreationUseCase.getIbanScoreProvider().getIbanScore()
            view.showIbanScore(ibanScore)
            view.checkIfIbanIsValid(errorMessage = R.string.transfer_new_payee_prefilled_iban_error, isInitCheck = true)
            // setIban and setPayeeName each recompute the submit button, so its final state
            // reflects both values.
            setIban(iban = ibanScore.iban)
            setPayeeName(name = ibanScore.name)
        }
    }

    override fun setPayeeName(name: String) {
        getPayeeUIModel().name = name
        updateSubmitButton()
    }

    override fun displayLoader() {
        view.showLoaderWithMessage(getTransferPayeeModel().loaderMessage)
    }

    override fun checkIbanValidity() {
        // The result is discarded, so any feedback is left to the view.
        view.checkIfIbanIsValid()
    }
}
