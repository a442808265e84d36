package fr.lantabex.pulsar.transferblueb2b

import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.profilesdk.configuration.getProfileSdkModule
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.configuration.habilitations.TransferHabilitationKey
import fr.lantabex.pulsar.sdk.ui.controller.navigation.EXTRA_TRANSFER_ACCOUNT
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdkblue.configuration.getSdkBlueInjectionModule
import fr.lantabex.pulsar.transfer.configuration.getTransferInjectionModule
import fr.lantabex.pulsar.transfer.configuration.getTransferModuleConfiguration
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transferb2b.configuration.getConfiguration
import fr.lantabex.pulsar.transferb2b.configuration.getTransferB2BInjectionModule
import fr.lantabex.pulsar.transferb2b.domain.helper.TransferB2BMainMenuBuilder
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainOptionRow
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainRow
import fr.lantabex.pulsar.transferblueb2b.configuration.TransferBlueFeatures
import fr.lantabex.pulsar.transferblueb2b.configuration.getModuleConfiguration
import fr.lantabex.pulsar.transferblueb2b.configuration.getTransferBlueInjectionModule
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.TransferBlueInstantPaymentActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountcreditlist.TransferBlueAccountCreditListActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information.TransferBlueInformationActivity
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMainActivity
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 1, 3 and 4: the hub rows the blue menu builder gives, the blue landing with its two
 * entries, and an instant payment typed in and submitted, through the modules' Koin definitions.
 */
@RunWith(RobolectricTestRunner::class)
class TransferBlueTest {

    @get:Rule
    val bank = object : PulsarStandIn(
        { listOf(getTransferInjectionModule(), getProfileSdkModule(), getSdkBlueInjectionModule(), getTransferB2BInjectionModule(), getTransferBlueInjectionModule()) },
        { listOf(getTransferModuleConfiguration(), getConfiguration(), getModuleConfiguration()) }
    ) {
        override fun before() {
            super.before()
            TransferBlueFeatures.entries.forEach { getModuleConfiguration().setFeature(it, true) }
            configuration.currentUser = configuration.currentUser.copy(habilitations = setOf(TransferHabilitationKey.TRANSFER_B2B_UNITARY.name))
        }
    }

    private fun ids(path: String) =
        bank.read("/bapi/transfer/v2/transferAccounts/$path").asJsonObject["items"].asJsonArray.map { it.asJsonObject["id"].asString }

    @Test
    fun landingShowsBothEntriesAndOpensInstantPaymentForTheAccount() {
        val builder = GlobalContext.get().get<TransferB2BMainMenuBuilder>()
        assert(builder.instantRow is TransferB2BMainRow.Transfer)
        assertEquals(listOf(NavigationKey.TRANSFER_MAIN, NavigationKey.TRANSFER_HISTORY),
            builder.getRows().map { (it as TransferB2BMainOptionRow.TransferOptionRow).navigationKey })

        val debtor = ids("debtors?operationMode=IP").first()
        val activity = launch<TransferBlueMainActivity>(Intent().putExtra(EXTRA_TRANSFER_ACCOUNT, debtor)).get()
        val list = activity.view<RecyclerView>(R.id.transfer_main_recycler_view)
        waitUntil { list.rows().size == 2 }
        list.clickRow(1)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TransferBlueInstantPaymentActivity::class.java.name, started.component?.className)
        assertEquals(debtor, started.getStringExtra("TRANSFER_INTENT_CREATION_ACCOUNT_ID"))
    }

    @Test
    fun instantPaymentIsSubmittedWithItsInformation() {
        val useCase = GlobalContext.get().get<TransferCreationUseCase>()
        val debtor = ids("debtors?operationMode=IP").first()
        val entry = launch<TransferBlueInstantPaymentActivity>(Intent()
            .putExtra("TRANSFER_INTENT_CREATION_ACCOUNT_ID", debtor)
            .putExtra("TRANSFER_INTENT_CREATION_ACCOUNT_IS_DEBTOR", true)).get()
        waitUntil { useCase.copyTransfer().debtor.id == debtor }

        // The credit list shows the stand-in's instant-payment creditors in its order: pick the first payee.
        val creditors = bank.read("/bapi/transfer/v2/transferAccounts/creditors?operationMode=IP&query=&debtorId=")
            .asJsonObject["items"].asJsonArray.map { it.asJsonObject }
        val position = creditors.indexOfFirst { !it["internal"].asBoolean }
        val picker = launch<TransferBlueAccountCreditListActivity>(Intent()).get()
        val accounts = picker.view<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        waitUntil { (accounts.adapter?.count ?: 0) == creditors.size }
        accounts.performItemClick(null, position, 0)
        waitUntil { useCase.copyTransfer().creditor.id == creditors[position]["id"].asString }

        entry.presenter.setAmount("120,50")
        entry.presenter.onTransferValidateClicked()
        waitUntil { shadowOf(entry).peekNextStartedActivity() != null }
        assertEquals(TransferBlueInformationActivity::class.java.name, shadowOf(entry).nextStartedActivity.component?.className)

        val information = launch<TransferBlueInformationActivity>(Intent()).get()
        waitUntil { information.view<android.view.View>(R.id.dock).isShown }
        information.view<TextInputLayout>(R.id.transferblueb2b_motif).editText!!.setText("Facture 12")
        information.view<android.view.View>(R.id.transferblueb2b_validate).performClick()
        assertEquals("Facture 12", useCase.copyTransfer().accountCreditLabel)

        val before = bank.read("/bapi/transfer/v2/transfers").asJsonObject["items"].asJsonArray.size()
        useCase.submitTransfer().blockingGet()
        val transfers = bank.read("/bapi/transfer/v2/transfers").asJsonObject["items"].asJsonArray
        assertEquals(before + 1, transfers.size())
        assert(transfers.any { it.asJsonObject["amount"].asJsonObject["value"].asDouble == 120.5 })
    }
}
