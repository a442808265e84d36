/*
 * Sets up the keypad screen for entering an existing password. newInstance packs the keys, the
 * fallback flag and the mode's ordinal into the arguments. When the view is created, the mode is
 * read back and passed to the presenter, which Koin injects with a qualifier.
 */
package fr.lantabex.pulsar.login.ui.login.password

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.sdk.configuration.inputPasswordPresenterQualifier
import org.koin.android.ext.android.inject

internal class InputPasswordFragment : AbstractPasswordFragment() {

    companion object {
        fun newInstance(
            keys: List<String>,
            fallback: Boolean,
            inputPasswordMode: Int
        ) = InputPasswordFragment().apply {
            arguments = bundleOf(
                "KEYS" to keys,
                "FALLBACK" to fallback,
                "INPUT_PASSWORD_MODE" to inputPasswordMode
            )
        }
    }

    override val presenter: LoginPasswordContract.Presenter by inject(inputPasswordPresenterQualifier())

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // If there are no arguments at all, the Default ordinal is used. If the arguments lack the
        // key, Bundle.getInt returns 0.
        val modeOrdinal = arguments?.getInt("INPUT_PASSWORD_MODE") ?: InputPasswordMode.Default.ordinal
        // The mode is stored before super.onViewCreated runs, because InputPasswordPresenter.start
        // reads it to choose its message. An ordinal outside entries throws.
        presenter.setMode(InputPasswordMode.entries[modeOrdinal])
        super.onViewCreated(view, savedInstanceState)
    }
}
