/*
 * Declares the MVP pair for the simulations list. The presenter reacts to load, refresh and item
 * selection. It drives the view's loading indicator, list, empty state, visibility and detail
 * navigation.
 */
package fr.lantabex.pulsar.insurancesblue.ui.simulations

import fr.lantabex.pulsar.insurancesblue.ui.simulations.adapters.SimulationItemEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

internal interface InsurancesBlueSimulationsContract {

    interface View : BaseView<Presenter> {

        fun showSimulations(simulations: List<SimulationItemEntry>)

        fun setSimulationsVisible(displaySimulation: Boolean)

        fun showLoading()

        fun hideLoading()

        fun showEmptyState()

        fun showSimulationDetail(simulationItemEntry: SimulationItemEntry)
    }

    interface Presenter : BasePresenter<View> {
        fun onLoad()
        fun onRefresh()

        /**
         * Receives the tapped entry, the same type that showSimulationDetail takes.
         */
        fun onSimulationSelected(simulationItemEntry: SimulationItemEntry)
    }
}
