package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.bapi.services.lifeinsurance.LifeInsuranceApi
import fr.lantabex.pulsar.transfer.domain.model.LifeInsuranceInformationEntity

/**
 * Repository du module cotisation recurrente
 *
 * @param lifeInsuranceApi {@link LifeInsuranceApi} instance de la classe de communication avec la bapi
 * @param contractApi {@link ContractApi} instance de la classe de communication avec la bapi
 */
class LifeInsuranceRepository(
    private val lifeInsuranceApi: LifeInsuranceApi,
    private val contractApi: ContractApi
) {

    /**
     * Recuperer de tous les contrats de l'usager avec leur familles de sous produit
     *
     * @return une {@link Single<List>} d'identifiants de familles de sous produit
     */
    fun getAllContractsSubProductFamily() =
        contractApi.getAugmentedSynthesisViews(emptyList(), false)
            .map {
                // The !! on items throws inside map, so the Single fails with a
                // NullPointerException if items is null. An item with no identity,
                // subProductFamily or code maps to null rather than being dropped, so the list
                // keeps the size and order of the items.
                it.items!!.map { item ->
                    item.identity?.subProductFamily?.code
                }
            }

    /**
     * Recuperer les contrats d'assurance vie pour un client et CPT de banquier
     *
     * @return une {@link Single<LifeInsuranceInformationEntity>} emettant un objet {@link LifeInsuranceInformationEntity}
     */
    fun getLifeInsuranceContracts(personEntityCode: String, personId: String) =
        lifeInsuranceApi.getLifeInsuranceRequestEligibility(personEntityCode, personId)
            .map { LifeInsuranceInformationEntity(it) }
}
