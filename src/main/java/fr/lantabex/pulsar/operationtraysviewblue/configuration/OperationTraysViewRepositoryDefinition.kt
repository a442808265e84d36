/*
 * Builds the order-trays repository from the API client and the data mapper, both resolved from
 * Koin by type.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewApi
import fr.lantabex.pulsar.operationtraysviewblue.datasource.mapper.OperationTraysViewDataMapper
import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewRepository
import org.koin.core.definition.Definition

/**
 * The module registers this as a single, so every lookup shares one repository built by this
 * lambda.
 */
internal val OperationTraysViewRepositoryDefinition: Definition<OperationTraysViewRepository> = {
    OperationTraysViewRepository(
        get<OperationTraysViewApi>(),
        get<OperationTraysViewDataMapper>()
    )
}
