/*
 * Chooses which Play review manager InAppReviewManager uses: the real one, or Play's
 * FakeReviewManager while the information provider reports test mode.
 */
package fr.lantabex.pulsar.gms.inappreview

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider

class InAppReviewManagerWrapper(
    context: Context,
    private val informationProvider: InformationProvider
) {
    /**
     * Null when the factory throws; the caller then treats the review as unavailable.
     */
    private val reviewManager: ReviewManager? = try {
        ReviewManagerFactory.create(context)
    } catch (e: Exception) {
        null
    }

    private val fakeReviewManager: ReviewManager = FakeReviewManager(context)

    /**
     * A getter, so test mode is checked on every call and not fixed at construction.
     */
    private val shouldUseFakeReviewManager
        get() = informationProvider.isTestMode()

    fun getReviewManager(): ReviewManager? {
        return if (shouldUseFakeReviewManager) fakeReviewManager else reviewManager
    }
}
