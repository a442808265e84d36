/*
 * Shows the orders in error as a list with a count title, a subtitle and a toggle that expands or
 * collapses every row. The presenter is built with the operations from getOperationsInError(), and
 * its start calls showErrors, which attaches the adapter, fills the rows and sets the plural
 * texts. A toggle click goes to presenter.onDetailsClicked, which calls back toggleExpanded here.
 * That updates the label and calls presenter.setExpanded, which rebuilds the rows through
 * showOrderItems. With a single order, the row also drives the toggle label through its callback.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors

import fr.lantabex.pulsar.operationtraysviewblue.configuration.getModuleConfiguration
import android.os.Bundle
import android.view.Menu
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.configuration.OperationTraysViewFeatures
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewDetailErrorsBinding
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOperationsInError
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.pluralsOf
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class OperationTraysViewDetailErrorsActivity :
    MvpActivity<OperationTraysViewDetailErrorsContract.View, OperationTraysViewDetailErrorsContract.Presenter>(),
    OperationTraysViewDetailErrorsContract.View {

    /**
     * Inflated once, on first access, with no locking; initView attaches this same instance, so
     * every later access reaches the displayed views.
     */
    private val binding: OperationTraysViewDetailErrorsBinding by lazy(LazyThreadSafetyMode.NONE) {
        OperationTraysViewDetailErrorsBinding.inflate(layoutInflater)
    }

    /**
     * Resolved lazily; the operations list passed as parameter is what the presenter wraps into
     * its Order list.
     */
    override val presenter: OperationTraysViewDetailErrorsContract.Presenter by inject {
        parametersOf(
            this.getOperationsInError()
        )
    }

    /**
     * One adapter for the screen's lifetime; each showOrderItems call replaces its items rather
     * than creating a new adapter.
     */
    private val adapter: GenericRecyclerViewAdapter<ItemAdapter<*>> = GenericRecyclerViewAdapter()

    private fun updateExpandedLabel(isExpanded: Boolean) {
        if (isExpanded) {
            binding.detailErrorsToggle.text = getString(R.string.operation_trays_view_detail_errors_toggle_expanded)
        } else {
            binding.detailErrorsToggle.text = getString(R.string.operation_trays_view_detail_errors_toggle_collapsed)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)
    }

    /**
     * The count uses the presenter's list, which is the same list the presenter passes in, so with
     * 3 orders the title is the count plural for 3 with "3" as its argument.
     */
    override fun showErrors(orderItems: List<Order>) {
        binding.detailErrorsRecyclerView.adapter = adapter

        showOrderItems(orderItems)

        val numberParam = presenter.getOrderItems().size
        val printTotalOps = pluralsOf(
            R.plurals.operation_trays_view_detail_errors_count,
            numberParam,
            numberParam.toString()
        )
        binding.detailErrorsTitle.text = printTotalOps.interpret(this)
        binding.detailErrorsSubtitle.text = pluralsOf(
            R.plurals.operation_trays_view_detail_errors_description,
            numberParam
        ).interpret(this)

        // Setting the listener again on a later showErrors call replaces the previous one rather
        // than adding a second.
        binding.detailErrorsToggle.setOnClickListener {
            presenter.onDetailsClicked()
        }
    }

    override fun showOrderItems(orderItems: List<Order>) {
        // New row adapters are built on every call, each reading the shared Order, the
        // error-detail feature flag and whether the list has exactly one entry, which decides if
        // the row reports its state to the toggle label.
        adapter.setItems(orderItems.map { OperationTraysViewDetailErrorsItemAdapter(it, getModuleConfiguration().isFeatureEnabled(OperationTraysViewFeatures.DETAIL_ERRORS_DISPLAY_MOTIF), orderItems.size == 1) { isExpanded -> updateExpandedLabel(isExpanded) } })
    }

    /**
     * The label is set from the state after the flip. setExpanded then rebinds every row, and
     * with a single order that rebind sets the label again from the same state.
     */
    override fun toggleExpanded() {
        // Both negations read the old state before setExpanded runs, so they agree: collapsed
        // (false) sets the expanded label, then setExpanded(true).
        updateExpandedLabel(!presenter.isExpanded())
        presenter.setExpanded(!presenter.isExpanded())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
