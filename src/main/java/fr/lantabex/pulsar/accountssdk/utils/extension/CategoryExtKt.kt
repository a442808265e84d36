/*
 * Builds drawable resource names from a category's icon ids and resolves them to drawable ids
 * through an AndroidResourceWrapper, with a chain of fallbacks. Names are "ic_" plus an id, or
 * "ic_rev_" plus an id for reverse icons. The primary id is iconId and the alternate is altIconId,
 * each defaulting to 210 when the category or the field is null. Lookups try the primary name,
 * then the alternate name, then a bundled default drawable.
 */
package fr.lantabex.pulsar.accountssdk.utils.extension

import fr.lantabex.pulsar.accountssdk.R
import fr.lantabex.pulsar.sdk.utils.AndroidResourceWrapper

/**
 * For example, iconId 5 gives "ic_5", and a null category gives "ic_210".
 */
private fun fr.lantabex.pulsar.accountssdk.domain.model.Category?.getIconName(): String =
    ICON_BASE_RES_NAME + getIdOrDefault()

private const val ICON_BASE_RES_NAME = "ic_"

private fun fr.lantabex.pulsar.accountssdk.domain.model.Category?.getIdOrDefault() = this?.iconId ?: 210

/**
 * Returns the first match. A null categoryId always gives null, and entries with a null name are
 * skipped even when their id matches.
 */
fun List<fr.lantabex.pulsar.accountssdk.domain.model.Category>.findCategoryById(categoryId: Int?): fr.lantabex.pulsar.accountssdk.domain.model.Category? =
    find {
        categoryId != null && it.id == categoryId && it.name != null
    }

/**
 * Returns the icon resource ID from the given [resourceWrapper], based on the [fr.lantabex.pulsar.accountssdk.domain.model.Category].
 * Fallback to [R.drawable.ic_category_default] if not found.
 */
fun fr.lantabex.pulsar.accountssdk.domain.model.Category?.getIconResId(resourceWrapper: AndroidResourceWrapper): Int {
    // Each elvis step runs only when the lookup before it returned null, so the bundled default is
    // reached only after both names fail.
    return resourceWrapper.getDrawableId(getIconName()) ?: resourceWrapper.getDrawableId(getIconNameFallback()) ?: R.drawable.ic_category_default
}

/**
 * Get reverse icon
 */
fun fr.lantabex.pulsar.accountssdk.domain.model.Category?.getReverseIconResId(resourceWrapper: AndroidResourceWrapper): Int =
    resourceWrapper.getDrawableId(getReverseIconNameFallback()) ?: R.drawable.ic_rev_category_default

/**
 * With iconId 12 and altIconId 7, this tries "ic_rev_12", then "ic_rev_7", then the bundled
 * reverse default.
 */
fun fr.lantabex.pulsar.accountssdk.domain.model.Category?.getReverseIconResIdOrFallback(resourceWrapper: AndroidResourceWrapper): Int {
    return resourceWrapper.getDrawableId(getReverseIconName())
        ?: resourceWrapper.getDrawableId(getReverseIconNameFallback())
        ?: R.drawable.ic_rev_category_default
}

private fun fr.lantabex.pulsar.accountssdk.domain.model.Category?.getIconNameFallback(): String =
    ICON_BASE_RES_NAME + getAltIdOrDefault()

private fun fr.lantabex.pulsar.accountssdk.domain.model.Category?.getAltIdOrDefault() = this?.altIconId ?: 210

private fun fr.lantabex.pulsar.accountssdk.domain.model.Category?.getReverseIconName() = ICON_BASE_RES_NAME + REVERSE + getIdOrDefault()

private fun fr.lantabex.pulsar.accountssdk.domain.model.Category?.getReverseIconNameFallback() = ICON_BASE_RES_NAME + REVERSE + getAltIdOrDefault()

private const val REVERSE = "rev_"
