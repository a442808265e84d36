/*
 * Funding tab categories, each carrying a string resource used as its tab title.
 */
package fr.lantabex.pulsar.funding.ui.main

import androidx.annotation.StringRes
import fr.lantabex.pulsar.funding.R

enum class FundingCategory(@StringRes val title: Int) {
    IN_PROGRESS(R.string.v),
    NEW(R.string.w)
}
