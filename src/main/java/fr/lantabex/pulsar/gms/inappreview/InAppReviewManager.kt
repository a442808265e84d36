/*
 * Shows the Google Play in-app review flow when configuration and the device API level allow it,
 * and reports the end through a caller callback. A request wraps the review steps in a Completable
 * with a three-second timeout. The steps are fetching a ReviewInfo and then launching the review
 * flow, each driven by Play task listeners. Whether the emitter is disposed is the signal shared
 * by the timeout and the listeners. When review isn't allowed, or setup throws, the callback runs
 * at once.
 */
package fr.lantabex.pulsar.gms.inappreview

import android.app.Activity
import android.content.Intent
import android.os.Build
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.configuration.general.GeneralParams
import fr.lantabex.pulsar.sdk.configuration.general.getGeneralModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.inappreview.isInAppReviewEnabled
import fr.lantabex.pulsar.sdk.platform.AppUserReview
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import java.util.concurrent.TimeUnit
import timber.log.Timber

class InAppReviewManager(
    private val reviewManagerWrapper: InAppReviewManagerWrapper,
    private val configuration: PulsarConfiguration
) : AppUserReview {

    private fun buildReviewCompletable(
        activity: Activity,
        onReviewCompletedCallback: () -> Unit
    ): Completable {
        // The fallback source only runs onReviewTimeout and never signals its observer. A timeout
        // disposes the upstream emitter, which onReviewRequestComplete checks for; completing the
        // emitter within three seconds means the fallback never runs.
        return Completable.create { emitter ->
            requestReviewFlow(activity, onReviewCompletedCallback, emitter)
        }.timeout(3, TimeUnit.SECONDS) {
            onReviewTimeout(onReviewCompletedCallback)
        }
    }

    /**
     * The device passes when the review is enabled and its API level is at least the configured
     * minimum, e.g. a value of 24 admits API 24 and above; without a minimum every level passes.
     */
    private fun isStoreReviewEnabled(): Boolean =
        configuration.isInAppReviewEnabled() &&
                Build.VERSION.SDK_INT >= (getGeneralModuleConfiguration()
            .getParameter(GeneralParams.ACTIVATION_MIN_VERSION_STORE_REVIEW)
            .toIntOrNull() ?: 0) // check min android API version for store reviews

    /**
     * Checks if all requirements are satisfied to allow in-app review
     * @return [Boolean] true if request review is allowed
     */
    private fun isReviewAllowed(): Boolean =
        isStoreReviewEnabled()

    private fun launchRequestReview(
        activity: Activity,
        onReviewCompletedCallback: () -> Unit = {}
    ) {
        if (isReviewAllowed()) {
            try {
                buildReviewCompletable(activity, onReviewCompletedCallback)
                    .subscribe()
            } catch (t: Throwable) {
                Timber.e(t)
                onReviewCompletedCallback()
            }
        } else {
            onReviewCompletedCallback()
        }
    }

    override fun requestReview(activity: Activity, onReviewCompletedCallback: () -> Unit) {
        launchRequestReview(activity, onReviewCompletedCallback)
    }

    /**
     * Review results are not delivered through activity results here, so this returns false and
     * leaves the callback unrun.
     */
    override fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onReviewCompletedCallback: () -> Unit
    ): Boolean {
        return false
    }

    /**
     * Uses the default empty callback, for callers that don't need to know when the review ends.
     */
    override fun launchReview(activity: Activity) {
        launchRequestReview(activity)
    }

    private fun requestReviewFlow(
        activity: Activity,
        onReviewCompletedCallback: () -> Unit,
        emitter: CompletableEmitter
    ) {
        // With no review manager the emitter completes at once, which cancels the timeout; the
        // callback is not run on this path.
        reviewManagerWrapper.getReviewManager()?.let { reviewManager ->
            reviewManager.requestReviewFlow()
                .addOnCompleteListener {
                    onReviewRequestComplete(
                        emitter,
                        reviewManager,
                        activity,
                        onReviewCompletedCallback,
                        it
                    )
                }
        } ?: emitter.onComplete()
    }

    private fun onReviewRequestComplete(
        emitter: CompletableEmitter,
        reviewManager: ReviewManager,
        activity: Activity,
        onReviewCompletedCallback: () -> Unit,
        request: Task<ReviewInfo>
    ) {
        if (emitter.isDisposed) {
            // The timeout has already run the callback, so nothing more is done here.
            return
        }
        // Completing before the launch stops the timeout, so a review dialog open for more than
        // three seconds doesn't trigger the fallback. The callback then comes from the launch
        // listener.
        if (request.isSuccessful) {
            Timber.d("Review manager Request success")
            // We got the ReviewInfo object
            emitter.onComplete()

            @Suppress("AnalyzeApplyUsage")
            reviewManager.launchReviewFlow(activity, request.result).apply {
                addOnCompleteListener {
                    onReviewLaunchComplete(onReviewCompletedCallback, it)
                }
            }
        } else {
            Timber.d("Review manager Request error")
            // There was some problem, continue regardless of the result.
            onReviewCompletedCallback()
            emitter.onComplete()
        }
    }

    private fun onReviewLaunchComplete(
        onReviewCompletedCallback: () -> Unit,
        it: Task<Void>
    ) {
        // Runs on any outcome of the launch task; the task passed in is not inspected.
        Timber.d("Review manager Launch Success")
        onReviewCompletedCallback()
    }

    /**
     * Called when three seconds pass without the emitter completing. RxJava's timeout runs on its
     * computation scheduler by default, so the callback may run off the main thread.
     */
    private fun onReviewTimeout(
        onReviewCompletedCallback: () -> Unit
    ) {
        Timber.d("Review manager timeout")
        onReviewCompletedCallback()
    }
}
