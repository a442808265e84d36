/*
 * Builds the transfer hub. Once the view is created, the presenter is asked to build the menu and
 * to act on the two redirect extras, and the entries it returns are shown through displayMenu. A
 * click either navigates through the navigation router or hands the decision to the presenter. The
 * presenter answers through the open and dialog methods below, several of which only log a warning
 * through absent. The presenter's interstitial check runs each time a menu is displayed.
 */
package fr.lantabex.pulsar.transfer.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.main.adapters.History
import fr.lantabex.pulsar.transfer.ui.main.adapters.PayeeList
import fr.lantabex.pulsar.transfer.ui.main.adapters.Paylib
import fr.lantabex.pulsar.transfer.ui.main.adapters.TransferMenuEntryAdapter
import fr.lantabex.pulsar.transfer.ui.main.adapters.TransferMenuEntryModel
import fr.lantabex.pulsar.transfer.ui.main.adapters.TransferWise
import fr.lantabex.pulsar.transfer.ui.main.adapters.Wero
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsActivity
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.information.EnrollmentStatus
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * The transfer hub: the menu the presenter builds; history and payees open through their
 * navigation keys, Wero, Paylib and Wise through the presenter's checks. The screens the first
 * commit lacks (limits, life insurance, Wero, Paylib transfer, Wise) are logged, not opened.
 * Extras TRANSFER_REDIRECT_PAYLIB and TRANSFER_REDIRECT_WISE go straight to those entries.
 */
class TransferMainActivity : MvpActivity<TransferMainContract.View, TransferMainContract.Presenter>(),
    TransferMainContract.View {

    override val presenter by inject<TransferMainContract.Presenter>()

    /**
     * Created once with the activity; displayMenu replaces its items.
     */
    private val menuAdapter = GenericRecyclerViewAdapter<TransferMenuEntryAdapter>()

    /**
     * Looked up on each access, so it works only after initView has set the layout.
     */
    private val list: RecyclerView get() = requireViewById(R.id.transfer_main_list)

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.transfer_main)
    }

    /**
     * The presenter gets the redirect flags only after it was asked to build the menu; each flag
     * is false when its extra is absent.
     */
    override fun onCreateComplete(savedInstanceState: Bundle?) {
        presenter.onScreenShown()
        presenter.initializeMenu()
        presenter.onRedirectToPaylib(intent.getBooleanExtra(EXTRA_REDIRECT_PAYLIB, false))
        presenter.onRedirectToTransferWise(intent.getBooleanExtra(EXTRA_REDIRECT_WISE, false))
    }

    override fun initToolbar() {
        setupToolbar(true)
        setTitle(R.string.transfer_main_title)
    }

    override fun initMenuList() {
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = menuAdapter
    }

    override fun displayMenu(entries: List<TransferMenuEntryModel>) {
        // The loader is hidden whenever a menu arrives, including the one shown by a Wero or
        // Paylib click.
        hideLoader()
        // Every entry gets the same click handler, and the entries keep the order of the
        // presenter's list.
        menuAdapter.setItems(entries.map { TransferMenuEntryAdapter(it, ::onEntryClicked) })
        // The check runs after the items are set, so scrollToMenuEntry and
        // showLifeInsuranceInterstitial act on the new list.
        presenter.onInterstitialCheck()
    }

    private fun onEntryClicked(entry: TransferMenuEntryModel) {
        // History and payees navigate directly; Wero and Paylib show the loader before the
        // presenter decides, and Wise does not; any other entry type only logs its class name.
        when (entry) {
            is History -> navigationRouter.navigate(this, NavigationKey.TRANSFER_HISTORY)
            is PayeeList -> navigationRouter.navigate(this, NavigationKey.TRANSFER_B2B_PAYEE_LIST)
            is Wero -> showLoaderThen(presenter::onWeroClicked)
            is Paylib -> showLoaderThen(presenter::onPaylibTransferClicked)
            is TransferWise -> presenter.onTransferWiseClicked()
            else -> absent(entry.javaClass.simpleName)
        }
    }

    /**
     * The loader stays visible until hideLoader or displayMenu hides it.
     */
    private fun showLoaderThen(action: () -> Unit) {
        requireViewById<View>(R.id.transfer_main_loader).visibility = View.VISIBLE
        action()
    }

    /**
     * Logs a warning through Timber with the given name; no screen opens.
     */
    private fun absent(screen: String) = Timber.w("The %s screen is not part of this app", screen)

    override fun scrollToMenuEntry(index: Int) = list.scrollToPosition(index)

    /**
     * The index is not used; every entry gets the same message.
     */
    override fun showLifeInsuranceInterstitial(index: Int) =
        showMessage(MessageOptions(body = stringFactoryOf(R.string.transfer_menu_life_insurance)))

    override fun hideLoader() {
        requireViewById<View>(R.id.transfer_main_loader).visibility = View.GONE
    }

    override fun showDialog(messageOptions: MessageOptions, actionOptions: ActionOptions) =
        showMessage(messageOptions, actionOptions)

    override fun showChoiceDialog(messageOptions: MessageOptions, actionOptions: ActionOptions) =
        showMessage(messageOptions, actionOptions)

    override fun showTechnicalError(actionOptions: ActionOptions) =
        showMessage(MessageOptions(body = stringFactoryOf(R.string.transfer_generic_error)), actionOptions)

    /**
     * The tag is a string resource id, turned into its text before it is tracked as a page.
     */
    override fun trackClick(tag: Int) = tagManager.trackPage(getString(tag))

    /**
     * Two of the dialog's actions report true and false to onChoice; onDismiss is passed on
     * separately.
     */
    override fun showPaylibToWeroMigration(onChoice: (Boolean) -> Unit, onDismiss: () -> Unit) =
        showMessage(
            MessageOptions(body = stringFactoryOf(R.string.transfer_paylib_to_wero)),
            ActionOptions({ onChoice(true) }, null, { onChoice(false) }, null, onDismiss)
        )

    override fun openPaylibTransfer() = absent("Paylib transfer")

    /**
     * Of the open methods here, only this one starts an activity: the settings screen, with
     * EXTRA_IS_ENROLLMENT set to true.
     */
    override fun openPaylibEnrolment() =
        startActivity(Intent(this, TransferPtoPAccountSettingsActivity::class.java).putExtra(TransferIntentHelper.EXTRA_IS_ENROLLMENT, true))

    override fun openWero() = absent("Wero")

    override fun openWeroManagement() = absent("Wero management")

    /**
     * The status is written into the logged name through its string form.
     */
    override fun openWeroEnrollmentInformation(enrollmentStatus: EnrollmentStatus) = absent("Wero information $enrollmentStatus")

    override fun openSecurPassEnrolment(securPassEnrolmentStatus: SecurPassEnrolmentStatus) =
        absent("SecurPass enrolment")

    override fun openTransferWise() = absent("Wise")

    override fun openTransferWiseOnboarding() = absent("Wise onboarding")

    companion object {
        const val EXTRA_REDIRECT_PAYLIB = "TRANSFER_REDIRECT_PAYLIB"
        const val EXTRA_REDIRECT_WISE = "TRANSFER_REDIRECT_WISE"
    }
}
