/*
 * Builds a password keypad whose keys come from the KEYS argument and whose display follows the
 * presenter's state. Each key, delete and submit tap goes to the presenter, and key and delete
 * taps then redraw the dot indicator from presenter.getPassword() and presenter.maxLength. Submit
 * visibility, cancel visibility and the cancelable listener are set after super.onViewCreated,
 * once the presenter's values are read. Subclasses supply the presenter and read keys and
 * fallback.
 */
package fr.lantabex.pulsar.login.ui.login.password

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.LoginPasswordFragmentBinding
import fr.lantabex.pulsar.login.ui.home.main.carousel.UserMenuEntry
import fr.lantabex.pulsar.login.ui.login.LoginCallback
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.android.setTextStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret

/**
 * A password keypad: one key per entry of the server's KEYS argument (in the server's order), a
 * delete key, a dot per digit typed, and a submit button when the password length may vary. The
 * presenter decides what the keys do; the host is told the presenter handles back presses.
 */
internal abstract class AbstractPasswordFragment :
    MvpFragment<LoginPasswordContract.View, LoginPasswordContract.Presenter>(R.layout.login_password_fragment),
    LoginPasswordContract.View {

    private val binding by viewBinding(LoginPasswordFragmentBinding::bind)

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    protected val keys: List<String>
        get() = arguments?.getSerializable("KEYS") as? List<String> ?: (0..9).map(Int::toString)

    /** True when this keypad replaces a failed biometric sign-in. */
    protected val fallback: Boolean
        get() = arguments?.getBoolean("FALLBACK") ?: false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Buttons are added in list order, so the server's order is the layout order. Each button
        // sends its own label as the digit.
        keys.forEach { key ->
            binding.passwordKeypad.addView(Button(requireContext()).apply {
                text = key
                setOnClickListener { presenter.addDigit(key); refreshIndicator() }
            })
        }
        binding.passwordDelete.setOnClickListener { presenter.deleteLastDigit(); refreshIndicator() }
        binding.passwordSubmit.setOnClickListener { presenter.onSubmit() }
        binding.passwordForgot.setOnClickListener { presenter.onForgotPassword() }
        binding.passwordCancel.setOnClickListener { presenter.onCancel() }
        // The click lambdas read the presenter only when tapped, so they can be set before
        // super.onViewCreated. The lines below read it at once, so they come after.
        super.onViewCreated(view, savedInstanceState)
        binding.passwordSubmit.isVisible = presenter.hasVariableLength
        binding.passwordCancel.isVisible = presenter.isSkipAllowed()
        (activity as? LoginCallback)?.attachCancelableListener(presenter)
        refreshIndicator()
    }

    private fun refreshIndicator() {
        val typed = presenter.getPassword().length
        // Filled dots match the typed length and empty ones fill up to maxLength. For example,
        // maxLength 6 and 2 typed give "●●○○○○". When the password is longer than maxLength,
        // coerceAtLeast(0) leaves no empty dots instead of a negative repeat count.
        binding.passwordIndicator.text = "●".repeat(typed) + "○".repeat((presenter.maxLength - typed).coerceAtLeast(0))
    }

    override fun setIndicatorActive(isFullPassword: Boolean) {
        // Submit can be tapped only once the password is complete, and then only when
        // hasVariableLength has made it visible.
        binding.passwordSubmit.isEnabled = isFullPassword
        refreshIndicator()
    }

    override fun setKeypadEnabled(isEnabled: Boolean) {
        // Only the keys are toggled, while delete, submit and cancel keep their state.
        binding.passwordKeypad.children.forEach { it.isEnabled = isEnabled }
    }

    /**
     * The typed value lives in the presenter, so clearing only redraws the indicator from it.
     */
    override fun clearInputs() = refreshIndicator()

    override fun showError(error: StringFactory?) {
        // A null error hides the error view.
        binding.passwordError.isVisible = error != null
        binding.passwordError.setTextStringFactory(error)
    }

    override fun showLoading() {
        // The keys are disabled while loading. Nothing in this class enables them again except
        // setKeypadEnabled(true).
        setKeypadEnabled(false)
        binding.passwordLoader.showWithMessage(R.string.w1)
    }

    override fun showMessage(resId: Int) {
        binding.passwordMessage.setText(resId)
    }

    override fun showUser(user: UserMenuEntry.User) {
        binding.passwordUser.isVisible = true
        // The name is shown, or the identifier when the name is empty.
        binding.passwordUser.text = user.name.ifEmpty { user.identifier }
    }

    override fun showLostPasswordLink() {
        binding.passwordForgot.isVisible = true
    }

    override fun setInputVisible(isVisible: Boolean) {
        binding.passwordIndicator.isVisible = isVisible
    }

    override fun showErrorPopup(error: StringFactory, title: Int, buttonLabel: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(error.interpret(requireContext()))
            .setPositiveButton(buttonLabel, null)
            .show()
    }
}
