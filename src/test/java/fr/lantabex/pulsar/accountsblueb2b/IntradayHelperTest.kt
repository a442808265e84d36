/*
 * Checks that the IntradayHelper the app resolves from Koin emits nothing for a user without the
 * INTRADAY habilitation, then one IntradayInformation once the user has it. The test swaps the
 * current user in the rule's configuration between two calls on the same helper, so the empty
 * check must come first. The numbers are compared with sums and balances taken from the synthesis
 * that the bank rule serves.
 */
package fr.lantabex.pulsar.accountsblueb2b

import fr.lantabex.pulsar.accountssdk.domain.model.synthesisview.ViewFilter
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayHelper
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayInformation
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Job 4: B2BIntradayHelper, bound as the accounts synthesis's IntradayHelper, gives the intraday
 * block only to a user with the INTRADAY habilitation.
 */
@RunWith(RobolectricTestRunner::class)
class IntradayHelperTest {

    @get:Rule
    val bank = IntradayStandIn()

    @Test
    fun synthesisBlockFollowsTheIntradayHabilitation() {
        val helper = GlobalContext.get().get<IntradayHelper>()
        // toList().blockingGet() collects the whole stream, so an empty list means the helper
        // emitted no item at all, not an empty block.
        assertTrue(helper.getIntradayInformation(ViewFilter.None).toList().blockingGet().isEmpty())

        // copy replaces the set, so the user then holds exactly INTRADAY; the helper is asked
        // again afterwards and must see the new user.
        bank.configuration.currentUser = bank.configuration.currentUser.copy(habilitations = setOf("INTRADAY"))
        // blockingFirst waits for the first item; the cast throws ClassCastException if that item
        // is of another type.
        val information = helper.getIntradayInformation(ViewFilter.None).blockingFirst() as IntradayInformation

        val synthesis = bank.synthesis()
        // Only the entries with status "C" feed the recorded summary; for example, two such types
        // with counts 3 and 2 and totals 10.5 and 4.0 give a count of 5 and an amount of 14.5.
        val recorded = bank.types().filter { it.status == "C" }
        assertEquals(Amount(synthesis.balance("balancePostingDate")), information.accountingAmount.amount)
        assertEquals(Amount(synthesis.balance("balanceValueDate")), information.valueAmount.amount)
        assertEquals(recorded.sumOf { it.count }, information.recordedOperationsSummary.count)
        // The totals are summed as Double, so the amounts are compared within a 0.001 tolerance.
        assertEquals(recorded.sumOf { it.total }, information.recordedOperationsSummary.amount.amount, 0.001)
        assertEquals("", information.accountLabel)
    }
}
