/*
 * Declares the Koin qualifiers that separate the five presenter bindings of the tutorial steps. A
 * step fragment injects its presenter with one of these, as the account fragment does with
 * accountPresenterQualifier.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * Koin treats named qualifiers with equal strings as the same qualifier, so these strings must
 * stay distinct.
 */
public val accountPresenterQualifier: Qualifier =
    named("NEW_NAVIGATION_B2B_TUTORIAL_ACCOUNT_PRESENTER")

public val transferPresenterQualifier: Qualifier =
    named("NEW_NAVIGATION_B2B_TUTORIAL_TRANSFER_PRESENTER")

public val cardsPresenterQualifier: Qualifier =
    named("NEW_NAVIGATION_B2B_TUTORIAL_CARDS_PRESENTER")

public val documentsPresenterQualifier: Qualifier =
    named("NEW_NAVIGATION_B2B_TUTORIAL_DOCUMENTS_PRESENTER")

public val extraPresenterQualifier: Qualifier =
    named("NEW_NAVIGATION_B2B_TUTORIAL_EXTRA_PRESENTER")
