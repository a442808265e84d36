/*
 * Defines the view and presenter pair for the identifier entry screen: the view feeds each edit
 * and the final submission to the presenter, and the presenter drives the view through validation,
 * optional elements, title and acceptance.
 */
package fr.lantabex.pulsar.login.ui.login.identifier

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface LoginIdentifierContract {
    interface View : BaseView<Presenter> {
        fun showDescription(description: StringFactory)
        fun enableValidation(active: Boolean)
        fun onIdentifierValidated()
        fun setLostIdentifierAvailable()
        fun showTopLogo()
        fun hideMemorizeCheckbox()
        fun setTitle(@StringRes title: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun onIdentifierChanged(identifier: String)
        fun submitIdentifier(identifier: String, memorizeIdentifier: Boolean)
    }
}
