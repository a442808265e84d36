package fr.lantabex.pulsar.login.ui.login.userselection

import fr.lantabex.pulsar.login.ui.home.main.carousel.UserMenuEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The saved-user chooser: a title, the saved users, then "add a user".
 */
internal interface ChooseIdentifierContract {
    interface View : BaseView<Presenter> {
        fun showUsers(users: List<UserMenuEntry>)
        fun showLoading()
    }

    interface Presenter : BasePresenter<View> {
        fun onBackClicked()
        fun onUserSelected(user: String, secondaryIdentifier: String?)
    }
}
