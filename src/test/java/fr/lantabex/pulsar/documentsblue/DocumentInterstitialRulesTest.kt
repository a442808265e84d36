/*
 * Checks the interstitial presenter's branches without a real screen. A fake view records one word
 * per callback, and each case picks the answers of the use case's two Singles. The schedulers are
 * trampolines, so each presenter call finishes all its Rx work before it returns and the recorded
 * words can be read at once. The profile e-mail feature is toggled on the shared module
 * configuration and set back to true after each test.
 */
package fr.lantabex.pulsar.documentsblue

import fr.lantabex.pulsar.documentsblue.configuration.DocumentsBlueFeatures
import fr.lantabex.pulsar.documentsblue.configuration.getDocumentsBlueModuleConfiguration
import fr.lantabex.pulsar.documentsblue.domain.usecase.DocumentsBlueUseCase
import fr.lantabex.pulsar.documentsblue.ui.interstitial.DocumentInterstitialContract
import fr.lantabex.pulsar.documentsblue.ui.interstitial.DocumentInterstitialPresenter
import fr.lantabex.pulsar.sdk.ui.navigation.contract.DocumentsEulaNavigationResult
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The interstitial's branches: what start, the activation answer (with or without the profile's
 * e-mail feature), the e-mail modal's confirmation and the terms' result lead to.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentInterstitialRulesTest {

    @get:Rule
    val bank = DocumentsStandIn()

    /**
     * Holds the words recorded by the fake view, in call order; run clears it and returns a copy.
     */
    private val calls = mutableListOf<String>()

    /**
     * showLoader and close record nothing, so the word "page" comes only from hideLoader, which
     * the tests read as the offer being shown.
     */
    private val screen = object : DocumentInterstitialContract.View {
        override fun showLoader() = Unit
        override fun hideLoader() { calls += "page" }
        override fun displayEmailBottomSheet() { calls += "email" }
        override fun showEulaScreen() { calls += "eula" }
        override fun navigateToProfile(update: Boolean) { calls += "profile:$update" }
        override fun navigateToDigitalDocs() { calls += "docs" }
        override fun showError(throwable: Throwable) { calls += "error" }
        override fun showError() { calls += "error" }
        override fun close() = Unit
    }

    /**
     * Builds a presenter whose isEDocActivated and activateEDoc answer with the given Singles,
     * then attaches the fake view. The use case's constructor argument is resolved from Koin's
     * global context.
     */
    private fun presenter(activated: Single<Boolean>, activation: Single<Boolean>) = DocumentInterstitialPresenter(
        object : SchedulerProvider() {
            override fun io() = Schedulers.trampoline()
            override fun ui() = Schedulers.trampoline()
        },
        bank.configuration,
        object : DocumentsBlueUseCase(GlobalContext.get().get()) {
            override fun isEDocActivated() = activated
            override fun activateEDoc() = activation
        },
        TagManager()
    ).apply { attachView(screen) }

    private fun emailFeature(enabled: Boolean) =
        getDocumentsBlueModuleConfiguration().setFeature(DocumentsBlueFeatures.PROFILE_FEATURE_EMAIL, enabled)

    /**
     * Restores the feature because the module configuration outlives each test.
     */
    @After
    fun restoreFeature() = emailFeature(true)

    private fun run(block: () -> Unit): List<String> {
        calls.clear()
        block()
        return calls.toList()
    }

    @Test
    fun startShowsTheOfferOnlyWhileNotActivated() {
        val failure = Single.error<Boolean>(IllegalStateException())
        // If the subscription is not activated, the page is shown. If it is activated, or an error
        // occurs while checking, the presenter goes straight to the documents.
        assertEquals(listOf("page"), run { presenter(Single.just(false), failure).start() })
        assertEquals(listOf("docs"), run { presenter(Single.just(true), failure).start() })
        assertEquals(listOf("docs"), run { presenter(failure, failure).start() })
    }

    @Test
    fun activationLeadsToTheTermsOrAsksForAnEmailWhenTheProfileCanTakeOne() {
        // If activation answers true, the presenter leads to the terms; false asks for an e-mail;
        // an error goes to the documents.
        assertEquals(listOf("eula"), run { presenter(Single.just(false), Single.just(true)).activateEDoc() })
        assertEquals(listOf("email"), run { presenter(Single.just(false), Single.just(false)).activateEDoc() })
        assertEquals(listOf("docs"), run { presenter(Single.just(false), Single.error(IllegalStateException())).activateEDoc() })
        assertEquals(listOf("profile:true"), run { presenter(Single.just(false), Single.just(false)).openProfileEmailSettings() })
        // With the profile e-mail feature off, both the e-mail request and opening the profile
        // settings end in an error.
        emailFeature(false)
        assertEquals(listOf("error"), run { presenter(Single.just(false), Single.just(false)).activateEDoc() })
        assertEquals(listOf("error"), run { presenter(Single.just(false), Single.just(false)).openProfileEmailSettings() })
    }

    @Test
    fun onlyAcceptedTermsAndSkipLeaveForTheDocuments() {
        val presenter = presenter(Single.just(false), Single.just(true))
        // A canceled terms result records nothing, while success and skip both lead to the
        // documents.
        assertEquals(emptyList<String>(), run { presenter.onEulaResult(DocumentsEulaNavigationResult.CANCELED) })
        assertEquals(listOf("docs"), run { presenter.onEulaResult(DocumentsEulaNavigationResult.SUCCESS) })
        assertEquals(listOf("docs"), run { presenter.skipActivation() })
    }
}
