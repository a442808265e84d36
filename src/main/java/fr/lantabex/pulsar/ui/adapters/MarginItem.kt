package fr.lantabex.pulsar.ui.adapters

import androidx.annotation.DimenRes

/**
 * Margins around a row's container, as dimension resources; null keeps the layout's own.
 */
data class MarginItem(
    @DimenRes val top: Int? = null,
    @DimenRes val bottom: Int? = null
)
