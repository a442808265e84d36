package fr.lantabex.pulsar.sdk.configuration

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * The Koin name of the password keypad's presenter (sign-in, temporary password, password change).
 */
fun inputPasswordPresenterQualifier(): Qualifier = named("inputPasswordPresenter")

/**
 * The Koin name of the new-password keypad's presenter (enter, then confirm).
 */
fun newPasswordPresenterQualifier(): Qualifier = named("newPasswordPresenter")
