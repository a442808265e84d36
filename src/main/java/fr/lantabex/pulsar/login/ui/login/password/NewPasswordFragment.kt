/*
 * Creates the new-password keypad screen with only the keys argument. It sets no mode, which
 * NewPasswordPresenter ignores anyway.
 */
package fr.lantabex.pulsar.login.ui.login.password

import androidx.core.os.bundleOf
import fr.lantabex.pulsar.sdk.configuration.newPasswordPresenterQualifier
import org.koin.android.ext.android.inject

internal class NewPasswordFragment : AbstractPasswordFragment() {

    companion object {
        fun newInstance(keys: List<String>) = NewPasswordFragment().apply {
            arguments = bundleOf("KEYS" to keys)
        }
    }

    override val presenter: LoginPasswordContract.Presenter by inject(newPasswordPresenterQualifier())
}
