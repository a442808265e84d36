/*
 * Builds in code the last page of the refusal path, a warning text with a close button; it takes
 * no arguments and keeps no state.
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
import fr.lantabex.pulsar.securpass.R

/**
 * The last page after a refusal: the advice against fraud, and a button that closes the flow.
 */
internal class FraudWarningOutBandOperationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.securpass_outband_fraud_warning) })
            addView(Button(context).apply {
                setText(R.string.securpass_outband_close)
                // activity is null once the fragment is detached, so a late click then does
                // nothing. Otherwise the click finishes the hosting activity, which closes the
                // whole flow and not only this page.
                setOnClickListener { activity?.finish() }
            })
        }
}
