package fr.lantabex.pulsar.sdk.domain.digitalparameter

import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.services.digitalparameter.DigitalParameterRoutes
import fr.lantabex.pulsar.comm.typeRef
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.CopyOnWriteArrayList
import fr.lantabex.pulsar.sdk.domain.repository.digitalparameter.BankRepository
import timber.log.Timber

/**
 * Loads the server's digital parameters (BAPI DigitalParameterRoutes.PARAMETERS) and applies them
 * to the registered modules: for each module id the server names, every flag and parameter the
 * module declares takes the server's value. A flag matches by its getKey(), a parameter by its
 * technicalKey(), or either by its toString() when it has no key. Names no module declares are
 * skipped. The banks listed replace BankRepository's. The added parsers then receive the whole answer, in the order they were added.
 */
class DigitalParameterManager(
    private val configuration: PulsarConfiguration,
    private val router: RouteResolver,
    private val dataSource: BAPIDataSource
) {
    private val parsers = CopyOnWriteArrayList<DigitalParameterParser>()

    fun addParamParsers(vararg paramParsers: DigitalParameterParser) {
        parsers.addAll(paramParsers)
    }

    /**
     * Fetches and applies the parameters on subscription; a server or network failure fails the
     * Completable and changes nothing.
     */
    fun loadParameters(): Completable =
        dataSource.getResource(
            router.resolve(DigitalParameterRoutes.PARAMETERS),
            typeRef<DigitalParameters>(),
            emptyList(),
            emptyList()
        )
            .doOnSuccess(::apply)
            .ignoreElement()

    private fun apply(parameters: DigitalParameters) {
        parameters.modules.orEmpty().forEach { (moduleId, moduleParameters) ->
            val module = configuration.moduleConfigurations.firstOrNull { it.moduleId == moduleId }
            if (module == null) {
                Timber.d("Digital parameters for unknown module %s skipped", moduleId)
            } else {
                apply(module, moduleParameters)
            }
        }
        parameters.banks?.let { BankRepository.banks = it }
        parsers.forEach { it.parse(parameters) }
    }

    private fun apply(module: ModuleConfiguration, parameters: ModuleParameters) {
        parameters.features.orEmpty().forEach { (name, enabled) ->
            module.features.keys.firstOrNull { (it.getKey() ?: it.toString()) == name }
                ?.let { module.setFeature(it, enabled) }
        }
        parameters.params.orEmpty().forEach { (name, value) ->
            module.params.firstOrNull { (it.technicalKey() ?: it.toString()) == name }
                ?.let { module.setParameter(it, value) }
        }
    }
}
