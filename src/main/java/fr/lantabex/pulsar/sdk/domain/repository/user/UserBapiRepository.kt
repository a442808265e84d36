package fr.lantabex.pulsar.sdk.domain.repository.user

import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.typeRef
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import io.reactivex.rxjava3.core.Single

/**
 * What the bank's BAPI server knows of the connected user.
 */
class UserBapiRepository(private val dataSource: BAPIDataSource, private val configuration: PulsarConfiguration) {

    /**
     * The connected user's legal capacities, read on each subscription.
     */
    val userCapacitiesInfo: Single<UserCapacitiesInfo>
        get() = Single.defer {
            val bpce = configuration.envConfig.bpceConfig
            dataSource.getResource(
                bpce.rsUrl.trimEnd('/') + bpce.bapiPath + "/userCapacities/v1/currentUser",
                typeRef<UserCapacitiesInfo>(),
                emptyList(),
                emptyList()
            )
        }
}

/**
 * A protected person (under guardianship or curatorship) acts only within what the law allows.
 */
data class UserCapacitiesInfo(val isProtectedPerson: Boolean = false)
