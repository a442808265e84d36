package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Holds resource ids only; text and image are resolved when bound.
 */
public data class DocumentRowMockData(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val image: Int
)
