/*
 * Loads the user's offers into the simulations view. start leads to onLoad, which shows the loader
 * and then refreshes; onRefresh alone reloads without the loader. Either outcome hides the loader
 * first.
 */
package fr.lantabex.pulsar.insurancesblue.ui.simulations

import fr.lantabex.pulsar.insurancesblue.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.insurancesblue.ui.simulations.adapters.SimulationItemEntry
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * The simulations tab: the user's saved simulations, or the empty state; a selected one opens
 * its detail (the partner flow, where it stopped).
 */
internal class InsurancesBlueSimulationsPresenter(
    schedulerProvider: SchedulerProvider,
    private val useCase: InsurancesUseCase
) : AbstractPresenter<InsurancesBlueSimulationsContract.View>(schedulerProvider),
    InsurancesBlueSimulationsContract.Presenter {

    override fun start() {
        super.start()
        onLoad()
    }

    override fun onLoad() {
        view.showLoading()
        onRefresh()
    }

    override fun onRefresh() {
        // With no offers, setSimulationsVisible(false) shows the message and then showEmptyState
        // fills it; with offers, each one is wrapped as a row.
        execute(useCase.fetchOffers(), onSuccess = { offers ->
            view.hideLoading()
            view.setSimulationsVisible(offers.isNotEmpty())
            if (offers.isEmpty()) view.showEmptyState() else view.showSimulations(offers.map(::SimulationItemEntry))
        }, onError = {
            view.hideLoading()
            view.showError(it)
        })
    }

    /**
     * Only forwards the choice; navigation belongs to the view.
     */
    override fun onSimulationSelected(simulationItemEntry: SimulationItemEntry) {
        view.showSimulationDetail(simulationItemEntry)
    }
}
