package fr.lantabex.pulsar.sdk.domain.digitalparameter

import fr.lantabex.pulsar.sdk.domain.repository.digitalparameter.Bank

/**
 * The server's digital parameters, as read from its JSON answer:
 * `{"modules": {"<moduleId>": {"features": {"<flag>": true}, "params": {"<key>": "<value>"}}}}`.
 * Parts the server leaves out are null. banks lists the group's banks (code, name).
 */
data class DigitalParameters(
    val modules: Map<String, ModuleParameters>?,
    val banks: List<Bank>? = null
)

/**
 * One module's part of the digital parameters: flag states and parameter values, by server name.
 */
data class ModuleParameters(
    val features: Map<String, Boolean>?,
    val params: Map<String, String>?
)
