/*
 * Pairs the error-detail screen with its presenter: the presenter owns the orders and the
 * screen-wide expanded flag, and the view renders rows and performs the toggle when asked.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewDetailErrorsContract {

    interface View : BaseView<Presenter> {
        fun showErrors(orderItems: List<Order>)
        fun showOrderItems(orderItems: List<Order>)
        fun toggleExpanded()
    }

    interface Presenter : BasePresenter<View> {
        fun getOrderItems(): List<Order>
        fun isExpanded(): Boolean
        fun setExpanded(newValue: Boolean)
        fun onDetailsClicked()
    }
}
