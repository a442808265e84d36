package fr.lantabex.pulsar.sdk.platform

import android.app.Activity
import android.content.Intent

/**
 * Asks the user to rate the app in its store, when the store and the configuration allow it.
 */
interface AppUserReview {

    /**
     * Shows the store's review flow over activity; onReviewCompletedCallback runs once it is
     * over, shown or not.
     */
    fun requestReview(activity: Activity, onReviewCompletedCallback: () -> Unit)

    /**
     * True when the activity result was the review's; onReviewCompletedCallback then runs.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, onReviewCompletedCallback: () -> Unit): Boolean

    /**
     * Shows the review flow without waiting for its end.
     */
    fun launchReview(activity: Activity)
}
