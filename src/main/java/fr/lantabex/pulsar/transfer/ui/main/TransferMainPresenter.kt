/*
 * Presenter for the main transfer screen: it builds the list of transfer menu entries from feature
 * flags and from whether the user holds a life-insurance contract in an eligible subproduct
 * family, and it routes taps on the Paylib, Wero and TransferWise entries. initializeMenu sets
 * lifeInsuranceEnabled and lifeInsuranceMenuIndex, and onInterstitialCheck reads both, so the menu
 * must load before the promotional interstitial can appear. A Wero tap runs a chain of
 * asynchronous checks: SecurPass enrolment status, then legal capacity, then the Wero identifier
 * and enrollment lookup, and finally a screen or dialog chosen by the returned status. A Paylib
 * tap may first offer migration to Wero and then checks the Paylib enrollment and the registered
 * phone number.
 */
package fr.lantabex.pulsar.transfer.ui.main

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.comm.bapi.error.hasToBeDisplayedOnly
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroCheckEntity
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrollmentStatus
import fr.lantabex.pulsar.transfer.domain.repository.LifeInsuranceRepository
import fr.lantabex.pulsar.transfer.domain.usecase.PaylibEnrollmentInitManager
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.main.adapters.AdditionalServicesTitle
import fr.lantabex.pulsar.transfer.ui.main.adapters.History
import fr.lantabex.pulsar.transfer.ui.main.adapters.PayeeList
import fr.lantabex.pulsar.transfer.ui.main.adapters.Paylib
import fr.lantabex.pulsar.transfer.ui.main.adapters.TransferLifeInsurance
import fr.lantabex.pulsar.transfer.ui.main.adapters.TransferLimits
import fr.lantabex.pulsar.transfer.ui.main.adapters.TransferMenuEntryModel
import fr.lantabex.pulsar.transfer.ui.main.adapters.TransferWise
import fr.lantabex.pulsar.transfer.ui.main.adapters.Wero
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.information.EnrollmentStatus
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * Every asynchronous step goes through the inherited execute, which takes a Single plus a success
 * callback and an error callback. The view is reached through the inherited view property.
 */
class TransferMainPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val paylibEnrollmentInitManager: PaylibEnrollmentInitManager,
    private val userDisplayFeaturesDao: UserDisplayFeaturesDao,
    private val tagManager: TagManager,
    private val lifeInsuranceRepository: LifeInsuranceRepository,
    private val weroEnrollmentUseCase: WeroEnrollmentUseCase,
    private val securPassRepository: SecurPassRepository
) : AbstractPresenter<TransferMainContract.View>(scheduler), TransferMainContract.Presenter {

    /**
     * Only initializeMenu writes this flag. It stays false until the contract lookup succeeds, so
     * until then both the menu and the interstitial leave life insurance out.
     */
    private var lifeInsuranceEnabled = false
    /**
     * Guards onScreenShown so the toolbar and menu list are initialised once; setInitialized lets
     * the caller reset it.
     */
    private var initialized: Boolean = false
    /**
     * Position of the life-insurance entry in the displayed menu, or INVALID_INDEX (-1) when
     * indexOfFirst finds no such entry.
     */
    private var lifeInsuranceMenuIndex: Int = INVALID_INDEX

    companion object {
        private const val INVALID_INDEX = -1
        /**
         * Entries at positions above this are scrolled to before the interstitial points at them.
         */
        private const val MAX_MENU_ITEMS = 3
    }

    // ---------------------------------------------------------------------------------------------
    // UI helpers – error / feedback
    // ---------------------------------------------------------------------------------------------

    private fun showPhoneNumberError() {
        // Shown by checkPaylibEnrolment when the enrollment result has no registered phone number;
        // the only action dismisses the dialog.
        view.showDialog(
            MessageOptions(
                title = R.string.X2.toStringFactory(),
                body = R.string.Y2.toStringFactory()
            ),
            ActionOptions({ dismiss() })
        )
    }

    private fun showGenericError(error: Throwable) {
        view.hideLoader()
        view.showError(error)
    }

    /**
     * Records the generic server-error page before showing the technical error, so each Paylib
     * failure routed here is tracked once.
     */
    private fun showTransferTechnicalError() {
        tagManager.trackPage(
            "virements_application_Pageload_erreurserveur-generique",
            "typeErreur" to "erreur generique"
        )
        view.showTechnicalError(actionOptions = ActionOptions({ dismiss() }))
    }

    /**
     * Used when the Wero enrollment status reports a pending enrollment; it only informs the user
     * and offers a dismiss action.
     */
    private fun showWeroInProgress() {
        view.hideLoader()
        view.showDialog(
            MessageOptions(
                R.string.e7.toStringFactory(),
                R.string.s5.toStringFactory(),
                R.string.r5.toStringFactory(),
                R.drawable.s
            ),
            ActionOptions({ dismiss() }, R.string.p.toStringFactory())
        )
    }

    /**
     * The order is fixed and gives the indexes used by the interstitial. For example, with limits,
     * Wero, Paylib and life insurance all enabled, the menu is History 0, PayeeList 1,
     * TransferLimits 2, AdditionalServicesTitle 3, Wero 4, Paylib 5, TransferLifeInsurance 6.
     */
    private fun buildMenuEntries(): List<TransferMenuEntryModel> {
        val entries = mutableListOf<TransferMenuEntryModel>(History(), PayeeList())
        if (isTransferLimitsAvailable()) {
            entries.add(TransferLimits())
        }
        if (isAdditionalServicesAvailable()) {
            // The section title is added only when at least one of the four services listed under
            // it is available, so it never heads an empty section.
            entries.add(AdditionalServicesTitle())
        }
        if (isWeroAvailable()) {
            entries.add(Wero())
        }
        if (isPaylibAvailable()) {
            entries.add(Paylib())
        }
        if (isLifeInsuranceAvailable()) {
            entries.add(TransferLifeInsurance())
        }
        if (isTransferWiseAvailable()) {
            entries.add(TransferWise())
        }
        return entries
    }

    private fun showWeroStatus(enrollmentStatus: EnrollmentStatus) {
        view.hideLoader()
        view.openWeroEnrollmentInformation(enrollmentStatus)
    }

    private fun handleWeroActiveEnrollment(resultEnrollment: WeroCheckEntity) {
        // The management screen opens only for a non-empty alias that the use case accepts as
        // manageable; any other alias falls back to the information screen with ALREADY_ENROLLED.
        if (weroEnrollmentUseCase.isAliasManageable(resultEnrollment.alias) && resultEnrollment.alias.isNotEmpty()) {
            view.openWeroManagement()
        } else {
            showWeroStatus(EnrollmentStatus.ALREADY_ENROLLED)
        }
    }

    private fun handleSecurPassLocked(securPassEnrollmentStatus: SecurPassEnrolmentStatus) {
        view.hideLoader()
        // Locked SecurPass: the positive action opens SecurPass enrolment and passes the current
        // status along, and the negative action only dismisses.
        view.showChoiceDialog(
            MessageOptions(
                R.string.v5.toStringFactory(),
                R.string.M6.toStringFactory(),
                R.string.L6.toStringFactory(),
                R.drawable.p
            ),
            ActionOptions(
                { this@TransferMainPresenter.view.openSecurPassEnrolment(securPassEnrollmentStatus) },
                R.string.P6.toStringFactory(),
                { dismiss() },
                R.string.i.toStringFactory()
            )
        )
    }

    private fun handleSecurPassNotEnrolled(securPassEnrollmentStatus: SecurPassEnrolmentStatus) {
        view.hideLoader()
        // Not-enrolled SecurPass: the same two-action dialog as the locked case, but with its own
        // texts and icon.
        view.showChoiceDialog(
            MessageOptions(
                R.string.v5.toStringFactory(),
                R.string.C6.toStringFactory(),
                R.string.B6.toStringFactory(),
                R.drawable.w
            ),
            ActionOptions(
                { this@TransferMainPresenter.view.openSecurPassEnrolment(securPassEnrollmentStatus) },
                R.string.q5.toStringFactory(),
                { dismiss() },
                R.string.e.toStringFactory()
            )
        )
    }

    private fun handleSecurPassOnValidation(activationDate: String?) {
        view.hideLoader()
        // Enrolment awaiting validation offers no way forward, only a dismiss action. The
        // activation date, which may be null, is passed to the body string as a format argument.
        view.showChoiceDialog(
            MessageOptions(
                R.string.v5.toStringFactory(),
                R.string.O6.toStringFactory(),
                R.string.N6.toStringFactory(activationDate),
                R.drawable.p
            ),
            ActionOptions({ dismiss() }, R.string.p.toStringFactory())
        )
    }

    /**
     * True when any of the three subproduct family codes appears in the list. Null entries never
     * match, and an empty list gives false.
     */
    private fun hasEligibleSubproduct(listSubproductFamily: List<String?>): Boolean =
        listSubproductFamily.let {
            it.contains("05")
                    || it.contains("26")
                    || it.contains("32")
        }

    /**
     * Needs both the feature flag and the result of the contract lookup made in initializeMenu.
     */
    private fun isLifeInsuranceAvailable() =
        configuration.isFeatureEnabled(TransfersFeatures.TRANSFER_LIFE_INSURANCE) && lifeInsuranceEnabled

    private fun isTransferLimitsAvailable() =
        configuration.isFeatureEnabled(TransfersFeatures.TRANSFER_LIMITS_CONSULTATION)

    private fun isPaylibAvailable() = configuration.isFeatureEnabled(TransfersFeatures.PAYLIB_PTOP)

    private fun isPaylibToWeroAvailable() = configuration.isFeatureEnabled(TransfersFeatures.TRANSFER_PAYLIB_TO_WERO)

    private fun isTransferWiseAvailable() = configuration.isFeatureEnabled(TransfersFeatures.TRANSFER_WISE)

    private fun isWeroAvailable() = configuration.isFeatureEnabled(TransfersFeatures.TRANSFER_EPI)

    /**
     * The interstitial is due only if the stored display flag is still unset, the promotional
     * feature is enabled and life insurance is available.
     */
    private fun shouldShowLifeInsuranceInterstitial(): Boolean {
        val interstitialIsShowed = userDisplayFeaturesDao.isDisplayed("LIFE_INSURANCE_PROMOTIONAL_INTERSTITIAL")
        val isFeatureAvailable = configuration.isFeatureEnabled(TransfersFeatures.INTERSTITIAL_PROMOTIONAL)
        return !interstitialIsShowed
                && isFeatureAvailable
                && isLifeInsuranceAvailable()
    }

    private fun isAdditionalServicesAvailable() = isPaylibAvailable()
            || isLifeInsuranceAvailable()
            || isTransferWiseAvailable()
            || isWeroAvailable()

    private fun showPromotionalInterstitial() {
        if (shouldShowLifeInsuranceInterstitial()) {
            // A check for > 0 skips INVALID_INDEX. Index 0 always holds History, so it can never
            // be the life-insurance entry.
            if (lifeInsuranceMenuIndex > 0) {
                // if position is > 3, then we need to scroll the menu
                if (lifeInsuranceMenuIndex > MAX_MENU_ITEMS) {
                    // Example: in the full menu from buildMenuEntries the entry sits at 6, which
                    // is above 3, so the list scrolls first. With only the section title and life
                    // insurance added, the entry sits at 3 and no scroll happens.
                    view.scrollToMenuEntry(lifeInsuranceMenuIndex)
                }
                view.showLifeInsuranceInterstitial(lifeInsuranceMenuIndex)
                tagManager.trackPage("virements_application_Pageload_promotionvirement")
                // Setting the flag right after display makes shouldShowLifeInsuranceInterstitial
                // false on every later check, so the interstitial appears once per stored flag.
                userDisplayFeaturesDao.setDisplayed("LIFE_INSURANCE_PROMOTIONAL_INTERSTITIAL", true)
            }
        }
    }

    private fun checkLegalCapacity() {
        // The second step of the Wero chain. A passing check moves on to the enrollment lookup,
        // which keeps the loader up. A failing check tracks a page and shows a dismiss-only
        // dialog. Errors go to showGenericError.
        execute(weroEnrollmentUseCase.checkLegalCapacity(), { isLegalCapacityOk: Boolean ->
            if (isLegalCapacityOk) {
                checkWeroEnrolment()
            } else {
                view.hideLoader()
                tagManager.trackPage("virements_application_Pageload_virements_wero_situationjuridiquenonconforme")
                view.showDialog(
                    MessageOptions(
                        R.string.e7.toStringFactory(),
                        R.string.V6.toStringFactory(),
                        R.string.U6.toStringFactory(),
                        R.drawable.q
                    ),
                    ActionOptions({ dismiss() }, R.string.p.toStringFactory())
                )
            }
        }, ::showGenericError)
    }

    private fun checkPaylibEnrolment() {
        // The phone-number check comes before the enrolled flag, so a user without a registered
        // number gets the phone error even when enrolled. Errors are logged and then sorted by
        // handleEnrolmentError.
        execute(paylibEnrollmentInitManager.checkEnrollment(), { resultEnrollment ->
            view.hideLoader()
            val isPhoneNumberRegistered = paylibEnrollmentInitManager.isPhoneNumberRegistered(resultEnrollment)

            with(view) {
                if (!isPhoneNumberRegistered) {
                    showPhoneNumberError()
                } else if (resultEnrollment.isEnrolled) {
                    openPaylibTransfer()
                } else {
                    openPaylibEnrolment()
                }
            }
        }, { error: Throwable ->
            Timber.e(error)
            view.hideLoader()
            handleEnrolmentError(error)
        })
    }

    private fun handleEnrolmentError(error: Throwable) {
        // Only BAPIException carries a server message that may be shown; every other failure gets
        // the tracked technical error.
        if (error is BAPIException) {
            checkPaylibTransferError(error)
        } else {
            showTransferTechnicalError()
        }
    }

    private fun checkPaylibTransferError(error: Throwable) {
        // The cast relies on the is-check made by the caller. When hasToBeDisplayedOnly is true,
        // the server's message becomes the dialog body; otherwise the tracked technical error is
        // shown.
        val bapiException = error as BAPIException
        if (bapiException.hasToBeDisplayedOnly()) {
            view.showDialog(
                MessageOptions(
                    title = R.string.O0.toStringFactory(),
                    body = bapiException.message.toStringFactory()
                ),
                ActionOptions({ dismiss() })
            )
        } else {
            showTransferTechnicalError()
        }
    }

    private fun checkWeroEnrolment() {
        // The identifier request must finish first, because its response is the input to
        // checkEnrollment; flatMap chains them into one Single with one error path.
        val single: Single<WeroCheckEntity> = weroEnrollmentUseCase.getIdentifier()
            .flatMap { response -> weroEnrollmentUseCase.checkEnrollment(response) }
        execute(single, { resultEnrollment ->
            weroEnrollmentUseCase.setEnrollmentId(resultEnrollment.enrollmentId)
            val status = resultEnrollment.status
            when {
                // NOT_ENROLLED, DEACTIVATED and REJECTED all open the information screen with
                // ACTIVE.
                status == WeroEnrollmentStatus.NOT_ENROLLED.value -> {
                    showWeroStatus(EnrollmentStatus.ACTIVE)
                }

                status == WeroEnrollmentStatus.ACTIVE.value -> {
                    handleWeroActiveEnrollment(resultEnrollment)
                }

                status == WeroEnrollmentStatus.PASSIVE.value -> {
                    showWeroStatus(EnrollmentStatus.PASSIVE)
                }

                status == WeroEnrollmentStatus.IN_PROGRESS.value -> {
                    showWeroInProgress()
                }

                status == WeroEnrollmentStatus.DEACTIVATED.value
                        || status == WeroEnrollmentStatus.REJECTED.value -> {
                    showWeroStatus(EnrollmentStatus.ACTIVE)
                }

                else -> {
                    view.hideLoader()
                    view.showTechnicalError()
                }
            }
        }, {
            view.hideLoader()
            view.showTechnicalError()
        })
    }

    // ---------------------------------------------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------------------------------------------

    override fun onPaylibTransferClicked() {
        // The click is tracked before any branch, so redirects made through onRedirectToPaylib are
        // tracked too.
        view.trackClick(R.string.C1)
        if (isPaylibToWeroAvailable()) {
            // With migration enabled, the view asks the user first. Agreeing opens Wero, and
            // declining falls back to the Paylib enrollment check. The second callback also leads
            // to that check.
            view.showPaylibToWeroMigration(
                { hasAgreedToMerge: Boolean ->
                    if (hasAgreedToMerge) {
                        view.hideLoader()
                        view.openWero()
                    } else {
                        checkPaylibEnrolment()
                    }
                },
                { checkPaylibEnrolment() }
            )
        } else {
            checkPaylibEnrolment()
        }
    }

    override fun onWeroClicked() {
        view.trackClick(R.string.E1)
        // The first step of the Wero chain. The predicates are tried in order and the first match
        // wins. If none matches, the callback does nothing further.
        execute(securPassRepository.getEnrolmentStatus(), { securPassCurrentStatus: SecurPassEnrolmentStatus ->
            when {
                securPassCurrentStatus.isUserNotEnrolled() -> {
                    handleSecurPassNotEnrolled(securPassCurrentStatus)
                }

                securPassCurrentStatus.isUserEnrolledOnValidation() -> {
                    // The activation date is formatted for display before it reaches the dialog; a
                    // null date stays null.
                    handleSecurPassOnValidation(securPassCurrentStatus.activationDate?.toDisplayDate())
                }

                securPassCurrentStatus.isUserEnrolledButLocked() -> {
                    handleSecurPassLocked(securPassCurrentStatus)
                }

                securPassCurrentStatus.isUserEnrolledActive() -> {
                    checkLegalCapacity()
                }
            }
        }, ::showGenericError)
    }

    override fun onScreenShown() {
        // Later calls do nothing until setInitialized(false) clears the flag.
        if (!initialized) {
            initialized = true
            with(view) {
                initToolbar()
                initMenuList()
            }
        }
    }

    override fun onRedirectToPaylib(redirectToPaylib: Boolean) {
        // The redirect runs only when it is requested and Paylib is enabled, and then it follows
        // exactly the path of a tap.
        if (redirectToPaylib) {
            if (isPaylibAvailable()) {
                onPaylibTransferClicked()
            }
        }
    }

    override fun onInterstitialCheck() {
        showPromotionalInterstitial()
    }

    override fun onRedirectToTransferWise(redirectToTransferWise: Boolean) {
        if (redirectToTransferWise) {
            // Unlike the Paylib redirect, this one tracks no click, because onTransferWiseClicked
            // tracks none.
            if (isTransferWiseAvailable()) {
                onTransferWiseClicked()
            }
        }
    }

    override fun initializeMenu() {
        val single = lifeInsuranceRepository.getAllContractsSubProductFamily()
        // On success, eligibility is computed first, because buildMenuEntries and the stored index
        // both depend on lifeInsuranceEnabled.
        execute(single, { subProductFamilies ->
            lifeInsuranceEnabled = hasEligibleSubproduct(subProductFamilies)
            val menuEntries = buildMenuEntries()
            lifeInsuranceMenuIndex = menuEntries.indexOfFirst { it is TransferLifeInsurance }
            view.displayMenu(menuEntries)
        }, {
            // On failure, life insurance is forced off and the index is not recomputed.
            // isLifeInsuranceAvailable is then false, so shouldShowLifeInsuranceInterstitial
            // returns false and no interstitial is shown.
            lifeInsuranceEnabled = false
            val menuEntries = buildMenuEntries()
            view.displayMenu(menuEntries)
        })
    }

    override fun onTransferWiseClicked() {
        // The onboarding screen opens until the TRANSFER_WISE_ONBOARDING flag is set. This
        // presenter only reads that flag and never sets it.
        if (userDisplayFeaturesDao.isDisplayed("TRANSFER_WISE_ONBOARDING")) {
            view.openTransferWise()
        } else {
            view.openTransferWiseOnboarding()
        }
    }

    override fun setInitialized(value: Boolean) {
        initialized = value
    }
}
