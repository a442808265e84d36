package fr.lantabex.pulsar.sdk.utils.extension.android

import androidx.core.app.ActivityOptionsCompat

/**
 * The options screens are started with when nothing special is asked: the platform's default
 * transition.
 */
fun defaultActivityOptions(): ActivityOptionsCompat = ActivityOptionsCompat.makeBasic()
