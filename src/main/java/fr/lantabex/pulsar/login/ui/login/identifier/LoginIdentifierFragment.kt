/*
 * Shows the identifier entry screen and passes user input to a presenter that is injected with an
 * optional name taken from the fragment arguments. On each resume, a user id given to newInstance
 * is written into the field once. The resume then binds the text watcher, IME action and submit
 * button again. Each text change goes to onIdentifierChanged, and validation goes to
 * submitIdentifier after a blank check. The presenter answers through the View methods and ends
 * with onIdentifierValidated, which asks the host activity, checked at attach to be a
 * LoginCallback, to navigate back.
 */
package fr.lantabex.pulsar.login.ui.login.identifier

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.SingleLineTransformationMethod
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.LoginIdentifierFragmentBinding
import fr.lantabex.pulsar.login.ui.login.LoginCallback
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.android.closeKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.launchActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnImeActionListener
import fr.lantabex.pulsar.sdk.utils.extension.android.setText
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.utils.setOnDebouncedClickListener
import fr.lantabex.pulsar.ui.utils.showKeyboard
import fr.lantabex.pulsar.ui.utils.updateEndIcon
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class LoginIdentifierFragment :
    MvpFragment<LoginIdentifierContract.View, LoginIdentifierContract.Presenter>(R.layout.login_identifier_fragment),
    LoginIdentifierContract.View {
    /**
     * The injector creates the presenter lazily with tppNameOf() as its parameter, so the
     * arguments are read at first access, and a missing name is passed as null.
     */
    override val presenter: LoginIdentifierContract.Presenter by inject { parametersOf(tppNameOf()) }
    private val navigationProvider: LoginNavigationProvider by inject()

    private val binding by viewBinding(LoginIdentifierFragmentBinding::bind)

    /** Set once the given user id is written into the field, so that a later resume keeps the user's edit. */
    private var userIdShown = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Failing here at attach means the host is already known to be a LoginCallback when
        // onIdentifierValidated casts the activity later.
        context as? LoginCallback ?: throw IllegalStateException(
            "Parent activity shall implement LoginCallback"
        )
    }

    override fun showDescription(description: StringFactory) {
        binding.enterYourIdDescription.setText(description)
        binding.enterYourIdDescription.isVisible = true
    }

    override fun enableValidation(active: Boolean) {
        binding.loginSubmitButton.isEnabled = active
        binding.identifierInputLayout.updateEndIcon({ active }, { })
    }

    override fun onIdentifierValidated() {
        (activity as LoginCallback).navigateBack()
    }

    override fun onResume() {
        super.onResume()

        // A bundle without USER_ID leaves userIdShown false, so later resumes check again but find
        // nothing to write.
        arguments?.takeUnless { userIdShown }?.let { bundle ->
            bundle.getString(BUNDLE_USER_ID)?.let { userId ->
                userIdShown = true
                binding.loginIdentifierEdittext.apply {
                    setText(userId)
                    // Selects the whole pre-filled id, so typing replaces it; for example, an
                    // 8-character id gets selection 0 to 8.
                    setSelection(0, userId.length)
                }
                // On the first resume this runs before initUi adds its TextWatcher, so the
                // presenter is told directly so that it can enable validation for the pre-filled
                // id.
                presenter.onIdentifierChanged(userId)
            }
        }

        // Runs on every resume, after the optional prefill, so listeners, focus and the keyboard
        // are set up again each time the screen returns to the foreground.
        initUi()
    }

    override fun setLostIdentifierAvailable() {
        binding.loginIdentifierForgot.apply {
            isVisible = true
            // Debounced so that quick repeated taps do not start the lost-identifier screen
            // several times; the object built by navigationProvider.lostIdentifier is handed to
            // launchActivity.
            setOnDebouncedClickListener {
                navigationProvider.lostIdentifier(requireActivity()).apply {
                    requireActivity().launchActivity(this)
                }
            }
        }
    }

    override fun showTopLogo() {
        binding.topLogo.isVisible = true
    }

    override fun hideMemorizeCheckbox() {
        binding.memorizeIdentifier.isVisible = false
    }

    override fun setTitle(@StringRes title: Int) {
        binding.loginTitle.setText(title)
    }

    private fun initUi() {
        with(binding.loginIdentifierEdittext) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    presenter.onIdentifierChanged(s.toString())
                }
            })
            setOnImeActionListener(this@LoginIdentifierFragment::onValidationPerformed)
            isFocusable = true
            // A boolean resource decides this, so the numeric mode applies only where the resource
            // is true; otherwise the input type from the layout stays.
            if (isSingleLineMode()) {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                // Set after inputType, this replaces the masking that the password variation
                // applies, so the field keeps a numeric keypad and shows its digits on a single
                // line.
                transformationMethod = SingleLineTransformationMethod()
            }
            requestFocus()
            showKeyboard()
        }

        binding.loginSubmitButton.setOnClickListener {
            onValidationPerformed()
        }
        activity?.closeKeyboard()

        // The focus event on the title lets screen readers announce it when the screen is set up.
        binding.loginTitle.sendAccessibilityEvent(
            AccessibilityEvent.TYPE_VIEW_FOCUSED
        )
    }

    /**
     * Both the IME action and the submit button use this method. Blank text stops here before any
     * keyboard or presenter call, and the raw text is sent as typed, because trimming is left to
     * the presenter.
     */
    private fun onValidationPerformed() {
        // Empty or whitespace-only text is ignored.
        if (binding.loginIdentifierEdittext.text?.isBlank() == true) {
            return
        }
        activity?.hideKeyboard()
        presenter.submitIdentifier(
            binding.loginIdentifierEdittext.text.toString(), binding.memorizeIdentifier.isChecked
        )
    }

    private fun isSingleLineMode(): Boolean = resources.getBoolean(R.bool.login_identifier_single_line)

    /**
     * Returns null when there are no arguments or the name key is absent.
     */
    private fun tppNameOf() = arguments?.getString(BUNDLE_TPP_NAME)

    companion object {

        private const val BUNDLE_USER_ID = "USER_ID"
        private const val BUNDLE_TPP_NAME = "TPP_NAME"

        // tppName is always stored, while a null userId leaves USER_ID out of the bundle, so
        // onResume skips the prefill.
        fun newInstance(userId: String?, tppName: String): LoginIdentifierFragment {
            return LoginIdentifierFragment().apply {
                arguments = bundleOf(BUNDLE_TPP_NAME to tppName).apply {
                    if (userId != null) {
                        putString(BUNDLE_USER_ID, userId)
                    }
                }
            }
        }
    }
}
