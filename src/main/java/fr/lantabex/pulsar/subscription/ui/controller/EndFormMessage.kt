package fr.lantabex.pulsar.subscription.ui.controller

import android.content.Intent

/**
 * The extra that carries the message a partner form ended with.
 */
const val EXTRA_END_FORM_MESSAGE = "end_form_message"

/**
 * Puts the message a partner form ended with, for the screen that started the flow.
 */
fun Intent.putEndFormMessage(message: String): Intent = putExtra(EXTRA_END_FORM_MESSAGE, message)
