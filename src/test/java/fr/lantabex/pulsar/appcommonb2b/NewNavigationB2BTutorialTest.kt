/*
 * Drives the new-navigation B2B tutorial through all its screens. The test reads the tutorial's
 * onboarding steps to find the screen where they complete, builds that screen's intent through the
 * router, launches TutorialActivity, and then walks its step fragments by tapping the anchor each
 * overlay points at. Time is advanced by hand on the main looper with idle, because several
 * callouts appear only after a delay. The rule supplies a fixed transfer-menu builder and an
 * extra-menu configuration, and the transfer and extra-menu steps are checked against those same
 * objects.
 */
package fr.lantabex.pulsar.appcommonb2b

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuItem
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialActivity
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialTemplateFragment
import fr.lantabex.pulsar.appcommonb2b.configuration.getAppCommonB2BModule
import fr.lantabex.pulsar.appcommonb2b.configuration.getAppCommonB2BModuleConfiguration
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.NewNavigationB2BTutorial
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BAccountStepFragment
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BCardsStepFragment
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BDocumentsStepFragment
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BExtraMenuStepFragment
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BTransferStepFragment
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.Loading
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.transferb2b.domain.helper.TransferB2BMainMenuBuilder
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainOptionRow
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainRow
import fr.lantabex.pulsar.view
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.get
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 14: the new-navigation tutorial, shown once after sign-in, its five steps in order.
 */
@RunWith(RobolectricTestRunner::class)
class NewNavigationB2BTutorialTest {

    private val extraMenu = ModuleConfiguration(
        "extra_menu",
        "Extra menu".toStringFactory(),
        ExtraMenuFeatures.entries.associateWith {
            // Only SETTINGS and REQUESTS are true. The last step's expected rows come from this
            // map, and leaving contact off decides which callout that step shows.
            it == ExtraMenuFeatures.EXTRA_MENU_FEATURE_SETTINGS || it == ExtraMenuFeatures.EXTRA_MENU_FEATURE_REQUESTS
        }
    )

    /**
     * The transfer menu's rows as the app's transfer module gives them with every entry on (its
     * builder is not in the build yet).
     */
    private val transferMenu = object : TransferB2BMainMenuBuilder {
        // The transfer step's assertion uses only the three row properties below, so an empty
        // getRows is enough for this test.
        override fun getRows(): List<TransferB2BMainOptionRow> = emptyList()
        override val instantRow = TransferB2BMainRow.Transfer()
        override val payeeRow = TransferB2BMainRow.DirectDebit()
        override val sepaRow = TransferB2BMainRow.PayeeManagement()
    }

    /**
     * The Koin module binds this exact transferMenu as the single TransferB2BMainMenuBuilder, so
     * the rows the step renders can be compared by equality with the same instance's properties.
     */
    @get:Rule
    val bank = PulsarStandIn({ listOf(getAppCommonB2BModule(), module { single<TransferB2BMainMenuBuilder> { transferMenu } }) }, { listOf(getAppCommonB2BModuleConfiguration(), extraMenu) })

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Moves the main looper's clock forward by millis (100 by default) and runs every task due by
     * then; that is what lets posted and delayed UI work happen between taps.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The current step is whatever fragment sits in the activity's content container. The cast
     * throws if that fragment is not a TutorialTemplateFragment.
     */
    private fun TutorialActivity.step() =
        supportFragmentManager.findFragmentById(android.R.id.content) as TutorialTemplateFragment<*, *>

    /**
     * True only if the view is VISIBLE and its text equals the resolved resource, so a callout
     * that carries the right text while hidden still fails.
     */
    private fun TextView.shows(text: Int) = visibility == View.VISIBLE && this.text.toString() == app.getString(text)

    private fun TutorialActivity.tap(id: Int) {
        view<View>(id).performClick()
        // The idle after each click lets the next step's fragment replace the old one before
        // step() reads it.
        idle()
    }

    @Test
    fun `the tutorial shows its five steps in order, then never again`() {
        val tutorial = PulsarSDK.get<NewNavigationB2BTutorial>()
        // toList().blockingGet() collects every step emitted until the stream ends. The cast fails
        // the test if the last step is not Complete; its key and parameters give the tutorial's
        // screen.
        val complete = tutorial.onboardingSteps().toList().blockingGet().last() as Complete
        val screen = PulsarSDK.get<NavigationRouter>().createIntent(app, complete.navigationKey, complete.parameters)!!
        val activity = launch<TutorialActivity>(screen).get()
        // Once the tutorial has been launched, its steps are only [Loading], which is how the test
        // checks that it is not offered a second time.
        assertEquals(listOf(Loading), tutorial.onboardingSteps().toList().blockingGet())
        idle()

        // Accounts: the callout points at the transfer tab, whose tap moves on.
        assertTrue(activity.step() is NewNavigationB2BAccountStepFragment)
        assertTrue(activity.step().overlayBinding.tutoBubble.shows(R.string.new_navigation_b2b_tutorial_transfer_description))
        activity.tap(R.id.navigation_transfer)

        // Transfers: the signature book, then the builder's rows; then the card tab.
        val transfer = activity.step() as NewNavigationB2BTransferStepFragment
        with(transferMenu) {
            // A fresh Parapheur() is compared with the rendered row, so this holds only while row
            // objects compare by value; the signature book must come before the builder's three
            // rows.
            assertEquals(listOf(TransferB2BMainRow.Parapheur(), instantRow, payeeRow, sepaRow), transfer.binding.recyclerView.rows())
        }
        // The card-step callout is expected only after a long delay, so 12 s are idled before the
        // bubble is checked.
        idle(12_000)
        assertTrue(transfer.overlayBinding.tutoBubble.shows(R.string.new_navigation_b2b_card_step))
        activity.tap(R.id.navigation_card)

        // Cards: three sample cards under two titles; the arrow after 2 s, the description, the documents tab.
        val cards = activity.step() as NewNavigationB2BCardsStepFragment
        assertEquals(5, cards.binding.recyclerViewCardList.rows().size)
        // After 2 s the arrow is due. The first tap on the indicator brings up the title text, and
        // the second brings up the documents bubble.
        idle(2_000)
        activity.tap(R.id.tuto_indicator)
        assertTrue(cards.overlayBinding.tutoTitle.shows(R.string.new_tuto_cards_div2))
        activity.tap(R.id.tuto_indicator)
        assertTrue(cards.overlayBinding.tutoBubble.shows(R.string.cardmanager_onboarding_cards_docs_title))
        activity.tap(R.id.documents_anchor)

        // Documents: four sample rows, the description after 2 s, then the contact callout.
        val documents = activity.step() as NewNavigationB2BDocumentsStepFragment
        assertEquals(4, documents.binding.recyclerViewEDocumentsMenuItem.rows().size)
        // The description is checked after 2 s; one tap on the indicator then moves to the contact
        // callout.
        idle(2_000)
        assertTrue(documents.overlayBinding.tutoTitle.shows(R.string.new_navigation_documents_description_text))
        activity.tap(R.id.tuto_indicator)
        assertTrue(documents.overlayBinding.tutoBubble.shows(R.string.new_navigation_documents_contact_text))
        activity.tap(R.id.new_navigation_documents_contact)

        // Extra menu: the entries turned on; contact is off, so straight to the accounts tab, whose tap ends.
        val extra = activity.step() as NewNavigationB2BExtraMenuStepFragment
        // Expected titles come from the two enabled features in the map's order, resolved to
        // strings, and are compared with the rows' titles in the same order.
        val enabled = extraMenu.features.filterValues { it }.keys.map { app.getString((it as ExtraMenuFeatures).titleRes) }
        assertEquals(enabled, extra.binding.recyclerView.rows().map { (it as ExtraMenuItem).title })
        assertTrue(extra.overlayBinding.tutoBubble.shows(R.string.new_navigation_extra_menu_account_text))
        activity.tap(R.id.new_navigation_extra_menu_account)
        // The tap on the accounts anchor in the last step must finish the activity.
        assertTrue(activity.isFinishing)
    }
}
