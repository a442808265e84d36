/*
 * Builds the new-funding menu and turns menu taps into navigation effects. start() reads two
 * funding feature flags from the PulsarConfiguration and emits the menu as a ShowContent state.
 * Each click handler reads a URL parameter from the funding configuration and emits a GoToFunding
 * effect that pairs it with a title resource, so opening the page is left to whoever collects the
 * effect.
 */
package fr.lantabex.pulsar.funding.ui.main.newfunding

import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.configuration.FundingFeatures
import fr.lantabex.pulsar.funding.configuration.FundingParams
import fr.lantabex.pulsar.funding.configuration.findFundingConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Empty
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

class NewFundingViewModel(
    dispatcherProvider: DispatcherProvider,
    private val configuration: PulsarConfiguration,
    private val tagManager: TagManager
) : BaseViewModel(dispatcherProvider, Empty) {

    /**
     * Looks up the pro investment URL when the tap happens and sends it with the investment title
     * as a one-off effect, not as state.
     */
    fun onInvestmentFundingClicked() {
        withState {
            val webviewConfig = configuration.findFundingConfiguration()
                .getParameter(FundingParams.INVESTMENT_FUNDING_PRO_URL_KEY)
            emitEffect(
                NewFundingEffect.GoToFunding(
                    url = webviewConfig,
                    title = R.string.funding_investment_title
                )
            )
        }
    }

    /**
     * Same flow as the investment handler, but with the commercial factoring URL key and the quick
     * invoice title.
     */
    fun onQuickInvoiceFundingClicked() {
        withState {
            val webviewConfig = configuration.findFundingConfiguration()
                .getParameter(FundingParams.BPCE_FACTOR_COMMERCIAL_URL_KEY)
            emitEffect(
                NewFundingEffect.GoToFunding(
                    url = webviewConfig,
                    title = R.string.funding_quick_invoice_title
                )
            )
        }
    }

    /**
     * Entries keep a fixed order (title, quick invoice, then investment), and listOfNotNull drops
     * the kinds whose feature is disabled.
     */
    fun start() {
        withState {
            val quickInvoiceFundingEntry =
                if (configuration.isFeatureEnabled(FundingFeatures.QUICK_INVOICE)) {
                    NewFundingEntry.QuickInvoiceFunding()
                } else null

            val investmentFundingEntry =
                if (configuration.isFeatureEnabled(FundingFeatures.NEW_INVESTMENT)) {
                    NewFundingEntry.InvestmentFunding()
                } else null

            // Only the title left: no funding available, show the "coming soon" entry alone
            val entries = listOfNotNull(
                NewFundingEntry.Title(stringFactoryOf(R.string.funding_new_funding_title)),
                quickInvoiceFundingEntry,
                investmentFundingEntry
            ).let {
                // The title is always in the list, so a size of 1 means both features are off. For
                // example, with only NEW_INVESTMENT enabled the list is [Title,
                // InvestmentFunding], size 2, and it is kept; with both disabled it is [Title],
                // which is replaced by a list with no title.
                if (it.size <= 1) {
                    listOf(NewFundingEntry.ComingSoon())
                } else it
            }

            emitState(
                NewFundingState.ShowContent(
                    menuEntries = entries
                )
            )
        }
    }

    companion object
}
