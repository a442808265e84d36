/*
 * Builds the user's SecurPass status from one of two sources. When the mock-usage flag is set in
 * the test shared preferences, both statuses come from the values stored there. Otherwise they
 * come from the device SDK's enrolment status and eligibility string.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.state

import android.content.Context
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEligibilityStatus
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEnrolmentStatusForMock
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus
import fr.lantabex.pulsar.securpass.ui.mocksettings.MockSettingsPresenter
import fr.lantabex.pulsar.stubs.securpass.SecurPassDeviceSdk
import io.reactivex.rxjava3.core.Single

/**
 * The user's SecurPass status: the one set on the mock settings screen while its use is on (test
 * builds), else the device SDK's.
 */
class SecurPassStateUseCase(private val context: Context, private val deviceSdk: SecurPassDeviceSdk) {

    /**
     * fromCallable reads the preferences or the SDK at each subscription, so every subscriber gets
     * the current status, and any exception becomes the Single's error.
     */
    fun getSecurPassStatus(): Single<SecurPassStatus> = Single.fromCallable {
        val mock = context.getSharedPreferences(MockSettingsPresenter.USER_RECETTE_SHARED_PREFERENCE, Context.MODE_PRIVATE)
        if (mock.getBoolean(MockSettingsPresenter.SECURPASS_MOCK_USAGE_KEY, false)) {
            // A missing key matches no entry, so enrolment falls back to UNKNOWN and eligibility
            // to UNDEFINED.
            SecurPassStatus(
                SecurPassEnrolmentStatusForMock.fromValue(
                    mock.getString(MockSettingsPresenter.SECURPASS_MOCK_ENROLMENT_STATUS_KEY, null).orEmpty()
                ).status,
                SecurPassEligibilityStatus.fromValue(
                    mock.getString(MockSettingsPresenter.SECURPASS_MOCK_ELIGIBILITY_STATUS_KEY, null).orEmpty()
                )
            )
        } else {
            // An eligibility string that no status has yields UNDEFINED.
            SecurPassStatus(deviceSdk.enrolmentStatus, SecurPassEligibilityStatus.fromValue(deviceSdk.eligibility))
        }
    }
}
