/*
 * Runs the intraday synthesis screen. On start it records a page view, then sends the view to the
 * welcome flow if the use case reports the preference off, or loads the synthesis otherwise. Each
 * load shows the loading state and runs the use case's request through the inherited execute. The
 * result goes to the view, and an error closes the view. Click handlers record a tracking event
 * before asking the view to navigate.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.home

import fr.lantabex.pulsar.accountsblueb2b.domain.usecase.IntradayUseCase
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayInformation
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class AccountsBlueIntradayPresenter(
    schedulerProvider: SchedulerProvider,
    private val useCase: IntradayUseCase,
    private val tagManager: TagManager,
) : AbstractPresenter<AccountsBlueIntradayContract.View>(schedulerProvider), AccountsBlueIntradayContract.Presenter {

    override fun start() {
        tagManager.trackPage("comptes_application_Pageload_comptes:intraday:synthese")

        if (!useCase.isPreferenceEnabled()) {
            view.launchWelcome()
        } else {
            retrieveSynthesis()
        }
    }

    override fun onAccountsClicked() {
        // Only this path passes true, and the same flag reaches both the use case and
        // displayInformation.
        retrieveSynthesis(true)
    }

    private fun retrieveSynthesis(isRefresh: Boolean = false) {
        view.showLoading()
        // Any error closes the screen rather than showing a message, so the caller never sees a
        // partial synthesis.
        execute(
            useCase.getSynthesis(isRefresh),
                onSuccess = { intradayInformation: IntradayInformation -> view.displayInformation(intradayInformation, isRefresh) },
                onError = { view.close() },
            )
    }

    override fun onRecordedOperationsClicked() {
        tagManager.trackPage("intraday_application_clickevent_2intraday-operationscomptabiliseesdujour")
        view.openOperations(IntradayDomainStatus.RECORDED)
    }

    override fun onInProcessOperationsClicked() {
        tagManager.trackPage("intraday_application_clickevent_2intraday-operationsencoursdetraitement")
        view.openOperations(IntradayDomainStatus.IN_PROGRESS)
    }

    override fun onFilterClicked() {
        tagManager.trackPage("comptes_application_Clickevent_comptes:intraday:filtre")
        view.launchSettings()
    }

    override fun onWelcomeConfirmed() {
        // The preference is saved before loading, so the next start skips the welcome screen and
        // loads directly.
        useCase.saveBooleanPreference(true)

        retrieveSynthesis()
    }

    override fun refreshAfterSettings() {
        retrieveSynthesis()
    }
}
