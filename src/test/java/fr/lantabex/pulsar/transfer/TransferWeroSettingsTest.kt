/*
 * Drives WeroAccountDetailViewModel over the enrolment held by WeroEnrollmentUseCase. Each action
 * is checked both through the effects the view model emits and through what the bank now stores.
 * The test first fills enrolledAccounts itself, pairing each enrolled account with its transfer
 * account, and selects the sending account that the view model then acts on. Effects are taken one
 * at a time with a ten-second timeout.
 */
package fr.lantabex.pulsar.transfer

import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrolledAccountEntity
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6, Wero settings (account detail): an account that only sends cannot start receiving
 * while another one does; its name option and its removal reach the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TransferWeroSettingsTest {

    @get:Rule
    val bank = TransferStandIn()

    /**
     * Reads the bank's enrolled accounts for the enrolment and keys them by transfer account id.
     */
    private fun enrolled() = bank.read("/bapi/wero/v1/enrollments/WID-0045871203/accounts").asJsonObject["accounts"].asJsonArray
        .map { it.asJsonObject }.associateBy { it["transferAccountId"].asString }

    @Test
    fun aSendingAccountIsChangedThenRemoved() = runBlocking {
        val useCase = koin<WeroEnrollmentUseCase>()
        val accounts = koin<TransferCreationUseCase>().fetchAccounts().blockingGet()
        useCase.fetchEnrolledAccounts().blockingGet().accounts.orEmpty().forEach { eligible ->
            useCase.enrolledAccounts.add(WeroEnrolledAccountEntity(eligible, accounts.firstOrNull { it.id == eligible.transferAccountId }))
        }
        useCase.selectAccount(useCase.enrolledAccounts.first { it.id == "CPT002" })
        val detail = koin<WeroAccountDetailViewModel>()
        // Each call takes the next effect; withTimeout stops the wait after ten seconds if none
        // comes.
        suspend fun effect() = withTimeout(10_000) { detail.effects.first() }

        detail.enableReception()
        // Another account already receives, so enabling reception first asks which one should
        // receive.
        assertEquals("HaveToChooseReceiver", effect().toString())
        effect()
        // The second effect is consumed unread; the bank still stores the account as SENDER.
        assertEquals("SENDER", enrolled().getValue("CPT002")["enrollmentType"].asString)

        detail.switchObfuscatedName(true)
        effect()
        // Turning the name option on reaches the bank, and the selected account reflects it.
        assertTrue(enrolled().getValue("CPT002")["nameHidden"].asBoolean)
        assertTrue(useCase.getSelectedEnrolledAccount()!!.isNameHidden)

        detail.deleteAccount()
        assertEquals("DeletedAccount", effect().toString())
        // Removal leaves CPT001 as the only enrolled account.
        assertEquals(setOf("CPT001"), enrolled().keys)
    }
}
