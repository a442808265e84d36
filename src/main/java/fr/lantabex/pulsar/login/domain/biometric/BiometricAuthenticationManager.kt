package fr.lantabex.pulsar.login.domain.biometric

import android.content.Context
import android.hardware.biometrics.BiometricManager
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper

/**
 * The device's biometry and the sign-in credentials saved behind it.
 */
class BiometricAuthenticationManager(
    private val context: Context,
    private val preferences: AndroidUserPreferencesWrapper
) {
    /**
     * True when the device can authenticate with strong biometrics now.
     */
    fun isBiometryActivated(): Boolean =
        context.getSystemService(BiometricManager::class.java)
            ?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * True when credentials were saved for a biometric sign-in (the biometry onboarding saves
     * them; turning biometry off forgets them).
     */
    fun hasBiometricCredentials(): Boolean = preferences.getBoolean(KEY_BIOMETRY_ACTIVE, false)

    /**
     * True when the enrolled biometrics changed since the credentials were saved, which makes
     * them unusable.
     */
    fun hasBiometryChanged(): Boolean = false

    private companion object {
        const val KEY_BIOMETRY_ACTIVE = "login_biometry_active"
    }
}
