/*
 * Declares the professional common module to the SDK. Its configuration turns the new-navigation
 * tutorial flag on and routes NavigationKey.TUTORIAL to TutorialActivity. Its Koin module supplies
 * the tutorial, its helpers and a presenter for each tutorial step. Both are held in file-level
 * vals and returned by the two getters, so every call hands back the same instance.
 */
package fr.lantabex.pulsar.appcommonb2b.configuration

import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialActivity
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialStepContract
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialStepPresenter
import fr.lantabex.pulsar.appcommonb2b.R
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.NewNavigationB2BTutorial
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.accountPresenterQualifier
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.cardsPresenterQualifier
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.documentsPresenterQualifier
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.extraPresenterQualifier
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.transferPresenterQualifier
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.utils.image.ImageLoader
import fr.lantabex.pulsar.sdk.utils.accessibility.AccessibilityManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once, when the file's vals are initialised. The getter returns this same object, so a flag
 * changed later through it is seen by every caller.
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "app_common_b2b",
    description = stringFactoryOf(R.string.module_app_common_b2b),
    features = mapOf(AppCommonB2BFeatures.TUTORIAL_NEW_NAVIGATION_B2B to true),
    destinations = mapOf(NavigationKey.TUTORIAL to TutorialActivity::class.java)
)

/**
 * The professional apps' common module: the new-navigation tutorial's flag, and the tutorial
 * screen (NavigationKey.TUTORIAL).
 */
fun getAppCommonB2BModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * Declarations are only resolved on request. A missing dependency behind any get() therefore fails
 * at first lookup, not when the module is loaded.
 */
private val appCommonB2BModule = module {
    // AccessibilityManager and ImageLoader are singles: one instance for the app, created on first
    // request.
    single { AccessibilityManager(get()) }
    // The three constructor arguments are resolved by type from this or another loaded module.
    single { NewNavigationB2BTutorial(get(), get(), get()) }
    single { ImageLoader(get()) }
    // The same presenter type is registered once under each of the five qualifiers, so a step
    // resolves its presenter by qualifier. factory builds a new TutorialStepPresenter on each
    // lookup, so no two injections share one.
    listOf(
        accountPresenterQualifier,
        transferPresenterQualifier,
        cardsPresenterQualifier,
        documentsPresenterQualifier,
        extraPresenterQualifier
    ).forEach { qualifier ->
        factory<TutorialStepContract.Presenter>(qualifier) { TutorialStepPresenter(get()) }
    }
}

/**
 * The new-navigation tutorial and the presenters of its five steps.
 */
fun getAppCommonB2BModule(): Module = appCommonB2BModule
