/*
 * Runs the documents interstitial end to end under Robolectric, launched from the intent an extra
 * menu entry builds, against the bank rule's e-document subscription and documents data. The first
 * test edits the user's e-mail media in place in that data. Activation is therefore first refused
 * and sent to the profile, then accepted once a professional e-mail exists, and the terms result
 * then opens the hub. Outcomes are checked through the started intents' class names and the
 * subscription read back from the bank.
 */
package fr.lantabex.pulsar.documentsblue

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.appcommon.openExtraMenuEntry
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.documentsblue.ui.eula.DocumentsEulaActivity
import fr.lantabex.pulsar.documentsblue.ui.hub.DocumentHubActivity
import fr.lantabex.pulsar.documentsblue.ui.interstitial.DocumentInterstitialActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.profileb2b.ui.main.UserProfileB2BActivity
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 5 and 6: the e-documents interstitial against the stand-in, opened by the extra menu's
 * documents entries (activate, refused until a professional e-mail is added through the profile,
 * terms, then the documents tab; skip), and the documents tab listing what the stand-in holds.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsInterstitialTest {

    @get:Rule
    val bank = DocumentsStandIn()

    /**
     * Defaults to the plain documents entry; the later check uses the pro entry.
     */
    private fun interstitial(entry: ExtraMenuFeatures = ExtraMenuFeatures.EXTRA_MENU_FEATURE_DOCUMENTS) =
        launch<DocumentInterstitialActivity>(openExtraMenuEntry(entry)).get()

    /**
     * Pops the next started intent and returns its target class name, or null if nothing was
     * started.
     */
    private fun Activity.started(): String? = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun activatingGoesThroughTheTermsToTheDocumentsThenTheOfferIsNoLongerShown() {
        // Mutates the user's medias array in the bank data, and the screens' later requests see
        // the change.
        val medias = bank.standIn.data.getAsJsonObject("user").getAsJsonArray("medias")
        val emails = medias.filter { it.asJsonObject["type"].asString == "EMAIL" }
        emails.forEach { medias.remove(it) }
        // private[0] and professional[0] below assume the data holds at least one e-mail of each
        // usage.
        val (professional, private) = emails.partition { it.asJsonObject["usage"].asString == "PROFESSIONAL" }
        medias.add(private[0]) // a private e-mail alone, which the documents don't go to
        assertFalse(bank.read("/bapi/edocument/v1/subscription").asJsonObject["activated"].asBoolean)
        val screen = interstitial()
        waitUntil { screen.view<View>(R.id.interstitial_content).visibility == View.VISIBLE }

        screen.view<View>(R.id.activate_button).performClick()
        // Activation with only a private e-mail shows a dialog, and its positive button leads to
        // the profile.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        assertEquals(UserProfileB2BActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
        // The refused activation leaves the subscription off.
        assertFalse(bank.read("/bapi/edocument/v1/subscription").asJsonObject["activated"].asBoolean)
        medias.add(professional[0]) // the professional e-mail the user gives in the profile, after the private one
        screen.view<View>(R.id.activate_button).performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val eulaRequest = shadowOf(screen).nextStartedActivityForResult
        assertEquals(DocumentsEulaActivity::class.java.name, eulaRequest.intent.component!!.className)
        val subscription = bank.read("/bapi/edocument/v1/subscription").asJsonObject
        // The second attempt activates the subscription with the professional address and asks for
        // the terms.
        assertTrue(subscription["activated"].asBoolean)
        assertEquals(professional[0].asJsonObject["value"], subscription["email"])

        val eula = launch<DocumentsEulaActivity>(eulaRequest.intent).get()
        eula.view<View>(R.id.accept_button).performClick()
        // Accepting sets RESULT_OK, which is then handed back to the interstitial by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(eula).resultCode)
        shadowOf(screen).receiveResult(eulaRequest.intent, Activity.RESULT_OK, null)
        assertEquals(DocumentHubActivity::class.java.name, screen.started())
        // The interstitial finishes after starting the hub.
        assertTrue(screen.isFinishing)

        val again = interstitial(ExtraMenuFeatures.EXTRA_MENU_FEATURE_DOCUMENTS_PRO)
        // Once the subscription is activated, the interstitial finishes by itself and never shows
        // its content.
        waitUntil { again.isFinishing }
        assertEquals(DocumentHubActivity::class.java.name, again.started())
        assertEquals(View.GONE, again.view<View>(R.id.interstitial_content).visibility)
    }

    @Test
    fun skipLeavesForTheDocumentsTabWhichListsTheBanksDocuments() {
        val screen = interstitial()
        waitUntil { screen.view<View>(R.id.interstitial_content).visibility == View.VISIBLE }
        screen.view<View>(R.id.skip_button).performClick()
        // Skip starts the hub directly, not for a result.
        val hubIntent = shadowOf(screen).nextStartedActivity
        assertEquals(DocumentHubActivity::class.java.name, hubIntent.component!!.className)

        val hub = launch<DocumentHubActivity>(hubIntent).get()
        val list = hub.view<ListView>(R.id.documents_list)
        waitUntil { list.adapter != null }
        // Each expected row is the hub item string formatted with a document's label and date, in
        // the data's order.
        val expected = bank.read("/bapi/edocument/v1/documents").asJsonObject["items"].asJsonArray.map {
            hub.getString(R.string.documentsblue_hub_item, it.asJsonObject["label"].asString, it.asJsonObject["date"].asString)
        }
        assertEquals(expected, (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }
}
