/*
 * Acts as a sealed base, so the set of tutorial step objects is closed within this module.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b

import fr.lantabex.pulsar.sdk.ui.onboarding.DisplayableStep

public sealed class NewNavigationB2BTutorialStep : DisplayableStep()
