package fr.lantabex.pulsar.login.domain.onboarding.steps

/**
 * The biometry onboarding ("ONBOARDING_BIOMETRY"), which saves the sign-in credentials behind the
 * device's biometry. [isToSaveBiometryInput] tells it, when it is started from the settings, to
 * save what the user enters rather than only offer biometry.
 */
class BiometryOnBoarding {

    @Volatile
    var isToSaveBiometryInput: Boolean = false
}
