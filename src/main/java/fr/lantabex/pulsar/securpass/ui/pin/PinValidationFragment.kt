/*
 * Builds a PIN keypad in code inside a vertical layout. From top to bottom, it shows a title, a
 * row of dots mirroring the digits typed, a three-column grid of key buttons in the order of the
 * KEYS argument, then delete and validate buttons. Typed digits accumulate in a private string.
 * The validate button passes that string to the host AbstractValidationBiometricActivity's
 * onPinEntered, then clears both the string and the dots. The fragment must be created through
 * newInstance so that its arguments hold the keys.
 */
package fr.lantabex.pulsar.securpass.ui.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.ui.validation.biometric.AbstractValidationBiometricActivity

/**
 * The SecurPass PIN keypad: one key per entry of KEYS (in that order), a dot per digit typed, a
 * delete key and a validate key that hands the PIN to the host validation screen. CONTEXT tells
 * what the PIN is for; KEYRING_ID is the device keyring, when there is one.
 */
internal class PinValidationFragment : Fragment() {

    /**
     * Held only in memory and not saved in the instance state, so a recreated fragment starts with
     * an empty PIN.
     */
    private var pin = ""

    /**
     * Read again on each access; it throws when the fragment was not created with newInstance.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private val keys: List<String>
        get() = requireArguments().getSerializable(ARG_KEYS) as List<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val indicator = TextView(requireContext())
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.securpass_pin_title) })
            addView(indicator)
            addView(GridLayout(context).apply {
                columnCount = 3
                // With the ten digits from buildKeyListForPinScreen, the grid fills three full
                // rows and puts the tenth key alone on a fourth.
                keys.forEach { key ->
                    addView(Button(context).apply {
                        text = key
                        // Appends the key's label; for example, typing 4 then 7 gives the pin "47"
                        // and two dots. No length limit applies here.
                        setOnClickListener { pin += key; indicator.text = "●".repeat(pin.length) }
                    })
                }
            })
            addView(Button(context).apply {
                setText(R.string.securpass_pin_delete)
                // dropLast on an empty PIN leaves it empty, so extra deletes do nothing.
                setOnClickListener { pin = pin.dropLast(1); indicator.text = "●".repeat(pin.length) }
            })
            addView(Button(context).apply {
                setText(R.string.securpass_pin_validate)
                // The cast requires the host activity to be an
                // AbstractValidationBiometricActivity; any other host throws ClassCastException.
                setOnClickListener {
                    (activity as AbstractValidationBiometricActivity<*, *>).onPinEntered(pin)
                    // Cleared after handing the PIN over, so the next attempt starts from an empty
                    // PIN.
                    pin = ""
                    indicator.text = ""
                }
            })
        }
    }

    companion object {
        private const val ARG_CONTEXT = "CONTEXT"
        private const val ARG_KEYS = "KEYS"
        private const val ARG_KEYRING_ID = "KEYRING_ID"

        /**
         * Keys is taken as an ArrayList so that it can be stored with putSerializable and read
         * back as a List.
         */
        fun newInstance(
            information: SecurPassNavigationContextInformation,
            keys: ArrayList<String>,
            keyringId: String?
        ) = PinValidationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_CONTEXT, information)
                putSerializable(ARG_KEYS, keys)
                putString(ARG_KEYRING_ID, keyringId)
            }
        }
    }
}
