/*
 * Holds the label and optional icon shown for one candidate app.
 */
package fr.lantabex.pulsar.login.ui.tpp.adapter

import android.graphics.drawable.Drawable

data class TppApp(
    val label: CharSequence,
    val picto: Drawable?
)
