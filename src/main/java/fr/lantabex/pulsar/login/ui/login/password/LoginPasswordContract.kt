/*
 * Defines the two sides of the keypad password screens. The presenter turns keypad events into
 * calls on the View, and both InputPasswordPresenter and NewPasswordPresenter implement the same
 * Presenter.
 */
package fr.lantabex.pulsar.login.ui.login.password

import androidx.annotation.StringRes
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.home.main.carousel.UserMenuEntry
import fr.lantabex.pulsar.login.ui.login.CancelableListener
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal interface LoginPasswordContract {

    interface View : BaseView<Presenter> {
        /**
         * Both presenters pass length >= minLength here, and InputPasswordPresenter passes
         * isNotEmpty in its non-numeric branch.
         */
        fun setIndicatorActive(isFullPassword: Boolean)
        fun setKeypadEnabled(isEnabled: Boolean)
        fun clearInputs()
        /**
         * Null clears the inline error; the presenters pass null when the use case has no error
         * message.
         */
        fun showError(error: fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory?)
        fun showLoading()
        fun showMessage(@StringRes resId: Int)
        fun showUser(user: UserMenuEntry.User)
        fun showLostPasswordLink()
        fun setInputVisible(isVisible: Boolean)
        /**
         * Omitting title and buttonLabel uses the generic popup strings.
         */
        fun showErrorPopup(
            error: fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory,
            title: Int = R.string.error_popup_default_title,
            buttonLabel: Int = R.string.error_popup_default_button
        )
    }

    interface Presenter : BasePresenter<View>, CancelableListener {
        fun addDigit(pin: String)
        fun deleteLastDigit()
        fun clear()
        fun getPassword(): String
        fun onForgotPassword()
        /**
         * Read by the view together with maxLength; true when the min and max lengths differ.
         */
        val hasVariableLength: Boolean
        val maxLength: Int
        fun isSkipAllowed(): Boolean
        fun onSubmit()
        fun onCancel()
        fun setMode(inputPasswordMode: InputPasswordMode)
    }
}
