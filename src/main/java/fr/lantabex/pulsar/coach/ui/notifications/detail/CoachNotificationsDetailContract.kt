/*
 * Defines the presenter and view contract for the notification detail screen. The View reports
 * user actions to the Presenter, such as retry, save, confirm, back, channel edits and
 * per-notification actions. The Presenter answers by calling the View's state and navigation
 * methods. Notifications are addressed by integer index on both sides, and channels by
 * NotificationChannel values.
 */
package fr.lantabex.pulsar.coach.ui.notifications.detail

import fr.lantabex.pulsar.coach.ui.notifications.detail.adapters.NotificationChannel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal interface CoachNotificationsDetailContract {

    interface Presenter : BasePresenter<View> {
        fun onRetry()
        fun onEmailChannelUpdated(notificationChannel: NotificationChannel, email: String)
        fun onChannelSelected(channel: NotificationChannel)
        fun onResume()
        fun onChannelToggled(notificationChannel: NotificationChannel)
        fun onBackPressed()
        fun onChannelDisabled(notificationChannel: NotificationChannel)
        fun onSaveClicked()
        fun onConfirmClicked()
        fun onNotificationDeleted(indexNotification: Int)
        fun onNotificationViewed(indexNotification: Int)
        fun selectNotification(indexNotification: Int)
        fun toggleNotification(indexNotification: Int)
    }

    interface View : BaseView<Presenter> {
        fun showErrorMessage()
        fun hideError()
        fun hideContent()
        fun hideLoader()
        fun showSuccessMessage()
        fun showConfirmation()
        fun showRetryButton()
        fun navigateBack()
        fun showLoader()
        fun showTitle(title: Int)
        fun showChannelSelection(notificationChannel: NotificationChannel)
        /**
         * The menu items arrive as an untyped List<*>, so the implementation has to know which
         * item types the presenter builds.
         */
        fun showMenuList(adapterMenuList: List<*>, startIndexDecorator: Int)
        fun showChannelDetail(notificationChannel: NotificationChannel)
        fun showNotification(indexNotification: Int)
        fun scrollToNotification(indexNotification: Int)
        fun showEmptyState()
        fun showMessage(message: StringFactory)
        /**
         * autoChoice defaults to null, so callers may leave it out; implementations inherit this
         * default and cannot declare a different one.
         */
        fun goToCardsForNonEuroInEEEChoice(autoChoice: Boolean? = null)
    }

}
