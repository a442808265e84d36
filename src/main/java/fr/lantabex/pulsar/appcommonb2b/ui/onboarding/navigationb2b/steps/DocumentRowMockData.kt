/*
 * Holds the resource ids for one document row's label, description and icon, which
 * EDocumentMenuItemAdapter binds.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

public data class DocumentRowMockData(
    @StringRes val labelRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val iconRes: Int
)
