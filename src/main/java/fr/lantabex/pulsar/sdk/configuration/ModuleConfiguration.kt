package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * What one feature module declares: its id, a label, its feature flags with their default
 * values, the activity each of its navigation keys opens, and the parameter keys it reads.
 * Flags and parameter values change at run time through setFeature and setParameter (the
 * DigitalParameterManager applies the server's values with them, on a background thread; each
 * change replaces the whole map, so readers never see one half-written).
 */
class ModuleConfiguration(
    val moduleId: String,
    val description: StringFactory,
    features: Map<out ConfigurationKey, Boolean> = emptyMap(),
    val destinations: Map<NavigationKey, Class<*>?> = emptyMap(),
    val params: List<TechnicalKey> = emptyList()
) {
    @Volatile
    private var featureStates: Map<ConfigurationKey, Boolean> = LinkedHashMap(features)

    @Volatile
    private var parameterValues: Map<TechnicalKey, String> = emptyMap()

    /**
     * Current state of every declared flag, in declaration order.
     */
    val features: Map<ConfigurationKey, Boolean>
        get() = featureStates

    @Synchronized
    fun setFeature(feature: ConfigurationKey, enabled: Boolean) {
        featureStates = featureStates + (feature to enabled)
    }

    /**
     * False for a flag this module does not declare.
     */
    fun isFeatureEnabled(feature: ConfigurationKey): Boolean = featureStates[feature] ?: false

    @Synchronized
    fun setParameter(param: TechnicalKey, value: String) {
        parameterValues = parameterValues + (param to value)
    }

    /**
     * Null while the parameter has no value; getParameter reads it as "".
     */
    fun findParameter(param: TechnicalKey): String? = parameterValues[param]
}
