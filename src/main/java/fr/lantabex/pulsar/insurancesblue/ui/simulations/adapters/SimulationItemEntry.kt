package fr.lantabex.pulsar.insurancesblue.ui.simulations.adapters

import fr.lantabex.pulsar.insurancesblue.domain.model.OfferEntity

/**
 * One row of the simulations tab.
 */
data class SimulationItemEntry(val offer: OfferEntity)
