/*
 * Stand-in for the app's Compose theme (see androidx/compose/ui/platform/ComposeView.kt): runs
 * its content without a theme.
 */
package fr.lantabex.pulsar.ui.compose.theme

fun PulsarTheme(content: () -> Unit) = content()
