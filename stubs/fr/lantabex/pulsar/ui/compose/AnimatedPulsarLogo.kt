/*
 * Stand-in for the app's Compose logo, drawn with Jetpack Compose, which this build can't have
 * (see androidx/compose/ui/platform/ComposeView.kt): it draws nothing.
 */
package fr.lantabex.pulsar.ui.compose

@Suppress("UNUSED_PARAMETER")
fun AnimatedPulsarLogo(enabled: Boolean) = Unit
