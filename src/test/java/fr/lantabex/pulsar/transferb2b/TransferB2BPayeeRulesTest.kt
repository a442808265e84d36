/*
 * Checks which payee actions the B2B screens show as feature flags and the user's habilitations
 * change. detailButtons opens a payee's detail screen and reports the visibility of edit, delete
 * and make-transfer, in that order. addButtonShown opens the payee list and reports whether the
 * add-payee container is visible. Flags are switched on mid-test, and the habilitation is later
 * removed by replacing the current user. Each screen is launched anew after every change.
 */
package fr.lantabex.pulsar.transferb2b

import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transferb2b.configuration.TransferB2BFeatures
import fr.lantabex.pulsar.transferb2b.ui.payee.detail.TransferB2BPayeeDetailActivity
import fr.lantabex.pulsar.transferb2b.ui.payee.payeelist.TransferB2BPayeeListActivity
import fr.lantabex.pulsar.sdk.configuration.habilitations.TransferHabilitationKey
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The payee screens' gates: adding and editing need their flag and the manage-payee habilitation;
 * a restricted payee can't receive a transfer whatever the flag says.
 */
@RunWith(RobolectricTestRunner::class)
class TransferB2BPayeeRulesTest {

    /**
     * The user starts with the add-and-manage-payee habilitation.
     */
    @get:Rule
    val bank = TransferB2BStandIn(setOf(TransferHabilitationKey.TRANSFER_B2B_ADD_AND_MANAGE_PAYEE.name))

    private fun detailButtons(reference: String): List<Boolean> {
        val detail = launch<TransferB2BPayeeDetailActivity>(
            intentFor(NavigationKey.TRANSFER_B2B_PAYEE_DETAIL, bundleOf("PAYEE_REFERENCE" to reference))
        ).get()
        // Visibility is only read once the content is shown, after the payee has loaded.
        waitUntil { detail.view<View>(fr.lantabex.pulsar.transferb2b.R.id.payee_detail_scroll_content).isVisible }
        return listOf(
            fr.lantabex.pulsar.transferb2b.R.id.transfer_payee_edit,
            fr.lantabex.pulsar.transferb2b.R.id.transfer_payee_delete,
            fr.lantabex.pulsar.transferb2b.R.id.transfer_payee_make_transfer
        ).map { detail.view<View>(it).isVisible }
    }

    private fun addButtonShown(): Boolean {
        val list = launch<TransferB2BPayeeListActivity>(intentFor(NavigationKey.TRANSFER_B2B_PAYEE_LIST)).get()
        return list.view<View>(R.id.new_payee_container).isVisible
    }

    @Test
    fun payeeActionsFollowFlagsHabilitationAndRestriction() {
        // partition puts payees without a restriction first; the first valid one of each kind is
        // kept.
        val (free, restricted) = bank.payees().filter { it["valid"].asBoolean }
            .partition { it["restriction"] == null }.let { (a, b) -> a.first() to b.first() }
        assertEquals(false, addButtonShown())
        // With every flag off, the add button and all three detail buttons are hidden.
        assertEquals(listOf(false, false, false), detailButtons(free["reference"].asString))

        listOf(TransfersFeatures.ADD_PAYEE, TransferB2BFeatures.PAYEE_EDITION, TransferB2BFeatures.PAYEE_MAKE_TRANSFER)
            .forEach { bank.enable(it) }
        assertEquals(true, addButtonShown())
        assertEquals(listOf(true, true, true), detailButtons(free["reference"].asString))
        // With the flags on, the restricted payee gets edit and delete but no transfer.
        assertEquals(listOf(true, true, false), detailButtons(restricted["reference"].asString))

        bank.configuration.currentUser = bank.configuration.currentUser.copy(habilitations = emptySet())
        assertEquals(false, addButtonShown())
        // Without habilitations, add, edit and delete hide, while making a transfer stays visible.
        assertEquals(listOf(false, false, true), detailButtons(free["reference"].asString))
    }
}
