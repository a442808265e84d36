package fr.lantabex.pulsar.comm.extension.android

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows a toast with a string resource.
 */
fun Context.showToast(@StringRes message: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * Shows a toast with a text.
 */
fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * A short toast with a string resource, for the caller to show.
 */
fun Context.makeToast(@StringRes message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
