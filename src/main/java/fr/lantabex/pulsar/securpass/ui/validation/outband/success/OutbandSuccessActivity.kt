/*
 * Builds in code a result screen whose text depends on the operation state read from the intent.
 * VALIDATED shows the validated message, and every other state shows the refused message.
 */
package fr.lantabex.pulsar.securpass.ui.validation.outband.success

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOperationState

/**
 * Tells how the out-of-band operation ended (SECURPASS_OPERATION_STATE, the state's ordinal);
 * its button closes it.
 */
internal class OutbandSuccessActivity : AbstractActivity() {

    /**
     * This is read from the intent on each access. The extra is an ordinal into
     * SecurPassOperationState.entries, a missing extra gives index 0 (the enum's first entry), and
     * a number outside the entries throws.
     */
    val operationState: SecurPassOperationState
        get() = SecurPassOperationState.entries[intent.getIntExtra("SECURPASS_OPERATION_STATE", 0)]

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                setText(
                    if (operationState == SecurPassOperationState.VALIDATED) R.string.securpass_outband_success_validated
                    else R.string.securpass_outband_success_refused
                )
            })
            addView(Button(context).apply {
                setText(R.string.securpass_outband_close)
                // The button finishes only this activity.
                setOnClickListener { finish() }
            })
        })
    }
}
