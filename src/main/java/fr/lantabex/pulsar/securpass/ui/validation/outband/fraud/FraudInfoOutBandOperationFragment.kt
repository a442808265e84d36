/*
 * Builds in code the page shown after a refusal. newInstance puts the refused transaction in the
 * arguments, and the text formats the transaction's label into securpass_outband_fraud_info. The
 * next button swaps in FraudWarningOutBandOperationFragment through the hosting activity, which
 * must implement FragmentNavigator.
 */
package fr.lantabex.pulsar.securpass.ui.validation.outband.fraud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.utils.extension.android.FragmentAnimationTransaction
import fr.lantabex.pulsar.sdk.utils.navigation.FragmentNavigator
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction

/**
 * Shown once a refused operation is closed: the operation the user did not ask for, what it may
 * mean, and a button to the fraud warning page.
 */
internal class FraudInfoOutBandOperationFragment : Fragment() {

    /**
     * This is read again from the arguments bundle on each access. Only newInstance sets it, and
     * requireArguments throws when it is absent.
     */
    @Suppress("DEPRECATION")
    private val transaction: SecurPassTransaction
        get() = requireArguments().getSerializable(ARG_TRANSACTION) as SecurPassTransaction

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // The label fills the string resource's format argument, so the resource must take
            // exactly one string argument.
            addView(TextView(context).apply { text = getString(R.string.securpass_outband_fraud_info, transaction.label) })
            addView(Button(context).apply {
                setText(R.string.securpass_outband_next)
                // The warning page gets no arguments. The cast throws if the host activity is not
                // a FragmentNavigator, and the enter and exit animations go with the replacement.
                setOnClickListener {
                    (activity as FragmentNavigator).replaceFragment(
                        FraudWarningOutBandOperationFragment(),
                        FragmentAnimationTransaction(enter = R.anim.fragment_enter, exit = R.anim.fragment_exit)
                    )
                }
            })
        }

    companion object {
        private const val ARG_TRANSACTION = "ARG_TRANSACTION"

        fun newInstance(transaction: SecurPassTransaction) = FraudInfoOutBandOperationFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_TRANSACTION, transaction) }
        }
    }
}
