/*
 * Drives WeroNewContactsActivity under Robolectric in its two input modes, chosen by an intent
 * extra. In phone mode the test waits for the title, types a number and submits. It then reads
 * both the activity's result and the creditor the screen wrote into TransferCreationUseCase. In
 * e-mail mode it submits an address the bank doesn't know, accepts the alert, and checks that the
 * field is cleared while the screen stays open.
 */
package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.newcontacts.WeroNewContactsActivity
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 6, a new Wero contact: a phone number the stand-in's directory knows becomes the transfer's
 * creditor; an unknown e-mail is refused and can be typed again.
 */
@RunWith(RobolectricTestRunner::class)
class TransferWeroNewContactTest {

    @get:Rule
    val bank = TransferStandIn()

    /**
     * The TRANSFER_WERO_IS_WITH_EMAIL_INPUT extra switches the screen between its phone and e-mail
     * fields.
     */
    private fun open(withEmail: Boolean) = launch<WeroNewContactsActivity>(
        Intent(RuntimeEnvironment.getApplication(), WeroNewContactsActivity::class.java)
            .putExtra("TRANSFER_WERO_IS_WITH_EMAIL_INPUT", withEmail)
    ).get()

    @Test
    fun aKnownPhoneBecomesTheCreditorAndAnUnknownEmailIsRefused() {
        val useCase = koin<TransferCreationUseCase>().apply { reset() }
        val phone = open(withEmail = false)
        val submit = phone.view<Button>(R.id.submit_button)
        // A non-empty title is the sign that the screen has finished loading.
        waitUntil { phone.view<TextView>(R.id.title_label).text.isNotEmpty() }
        // Submit stays disabled while the field is empty.
        assertFalse(submit.isEnabled)
        // Typed without the leading zero; the creditor name comes back in international form.
        phone.view<EditText>(R.id.phone_field).setText("611223344")
        waitUntil { submit.isEnabled }
        submit.performClick()
        // Submission is asynchronous, so the result code is only read once the activity is
        // finishing.
        waitUntil { phone.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(phone).resultCode)
        with(useCase.copyTransfer()) {
            assertEquals(TransferTypeEnum.WERO, type)
            // For this Wero creditor the phone number is stored as the name, and the account is
            // flagged as Wero.
            assertEquals("+33611223344", creditor.name)
            assertTrue(creditor.isWeroAccount)
        }

        val email = open(withEmail = true)
        val field = email.view<EditText>(R.id.email_field)
        field.setText("inconnu@example.fr")
        waitUntil { email.view<Button>(R.id.submit_button).isEnabled }
        email.view<Button>(R.id.submit_button).performClick()
        // The refusal comes as an alert dialog; its positive button dismisses it.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the refusal empties the field for another attempt, and the activity stays
        // open.
        waitUntil { field.text.isEmpty() }
        assertFalse(email.isFinishing)
    }
}
