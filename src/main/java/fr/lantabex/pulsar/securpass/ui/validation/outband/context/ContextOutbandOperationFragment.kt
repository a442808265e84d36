/*
 * Builds the out-of-band operation's context page in code. newInstance stores the transaction in
 * the arguments bundle, and the view reads it back to show its label, amount and beneficiary as
 * three text lines above a confirm button and a refuse button. Both buttons act through the
 * hosting activity, which must be a ConfirmOperationOutbandActivity: confirm goes to that
 * activity's presenter, and refuse goes to the activity itself.
 */
package fr.lantabex.pulsar.securpass.ui.validation.outband.context

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.ui.validation.outband.ConfirmOperationOutbandActivity

/**
 * The operation waiting for validation (what it is, its amount, its beneficiary), with a button to
 * confirm it and one to say the user did not ask for it.
 */
internal class ContextOutbandOperationFragment : Fragment() {

    /**
     * This is read from the arguments on each access. requireArguments throws when the fragment
     * was not made through newInstance, and the cast fails if the key holds another type.
     */
    @Suppress("DEPRECATION")
    private val transaction: SecurPassTransaction
        get() = requireArguments().getSerializable(ARG_TRANSACTION) as SecurPassTransaction

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws if any other activity hosts this fragment, so both buttons depend on
        // that host.
        val host = activity as ConfirmOperationOutbandActivity
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            listOf(transaction.label, transaction.amount, transaction.beneficiary).forEach { addView(TextView(context).apply { text = it }) }
            addView(Button(context).apply {
                setText(R.string.securpass_outband_confirm)
                setOnClickListener { host.presenter.confirmOperation() }
            })
            addView(Button(context).apply {
                setText(R.string.securpass_outband_refuse)
                setOnClickListener { host.refuseOperation() }
            })
        }
    }

    companion object {
        private const val ARG_TRANSACTION = "ARG_TRANSACTION"

        /**
         * The transaction is kept in the arguments as a Serializable, and fragment arguments
         * survive recreation, so the page can be rebuilt after the system restores the fragment.
         */
        fun newInstance(transaction: SecurPassTransaction) = ContextOutbandOperationFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_TRANSACTION, transaction) }
        }
    }
}
