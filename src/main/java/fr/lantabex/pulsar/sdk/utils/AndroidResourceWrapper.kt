package fr.lantabex.pulsar.sdk.utils

import fr.lantabex.pulsar.sdk.R

/**
 * Finds the app's resources by name.
 */
class AndroidResourceWrapper {

    /**
     * The id of the drawable called [name], null when there is none.
     */
    fun getDrawableId(name: String): Int? =
        runCatching { R.drawable::class.java.getField(name).getInt(null) }.getOrNull()
}
