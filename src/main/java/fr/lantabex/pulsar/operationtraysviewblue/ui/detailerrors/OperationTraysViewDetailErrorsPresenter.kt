/*
 * Wraps each incoming model in an Order, all collapsed, and keeps one screen-wide expanded flag.
 * On start it has the view show the errors and records a page view. A details click goes back to
 * the view's toggleExpanded, which calls setExpanded; that writes the flag into every order and
 * has the view rebuild its rows.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class OperationTraysViewDetailErrorsPresenter(
    schedulerProvider: SchedulerProvider,
    operationsInError: List<OperationTraysViewOrderInErrorModel>,
    private val tagManager: TagManager,
) :
    AbstractPresenter<OperationTraysViewDetailErrorsContract.View>(schedulerProvider =
    schedulerProvider),
    OperationTraysViewDetailErrorsContract.Presenter {

    /**
     * Built once; getOrderItems returns these same instances, so flags flipped by a row stay in
     * place.
     */
    private val orders = operationsInError.map { Order(model = it, expanded = false) }
    private var expanded = false

    override fun isExpanded(): Boolean = expanded

    override fun getOrderItems(): List<Order> = orders

    override fun onDetailsClicked() {
        view.toggleExpanded()
    }

    override fun setExpanded(newValue: Boolean) {
        expanded = newValue
        // Overwrites any per-row state, so every row ends up with the same flag.
        getOrderItems().forEach {
            it.isExpanded = isExpanded()
        }
        view.showOrderItems(getOrderItems())
    }

    override fun start() {
        super.start()

        view.showErrors(getOrderItems())

        tagManager.trackPage(campaign = "comptes_application_Pageload_comptes:parapheur:OAV:recapitulatifordresenerreur")
    }
}
