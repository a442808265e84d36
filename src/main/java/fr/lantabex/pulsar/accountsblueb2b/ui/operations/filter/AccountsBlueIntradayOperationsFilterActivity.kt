/*
 * Runs the screen that picks intraday operation-type filters for one status category and sends the
 * chosen types back to the activity that started it. initView reads the category and the current
 * filter from the intent and hands both to the presenter. The presenter then calls back
 * showOperationsTypes to fill the list and setDockEnabled to slide the apply button in or out.
 * Closing or applying ends in finishWithResult, which returns the selection under the same extra
 * key it was read from.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.TranslateAnimation
import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.databinding.AccountsBlueIntradayOperationsFilterActivityBinding
import fr.lantabex.pulsar.accountsblueb2b.domain.models.filter.IntradayOperationsFilter
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.adapter.AccountsBlueIntradayOperationsFilterAdapter
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.model.AccountsBlueIntradayOperationFilterEntry
import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import org.koin.android.ext.android.inject

class AccountsBlueIntradayOperationsFilterActivity : MvpActivity<
        AccountsBlueIntradayOperationsFilterContract.View,
        AccountsBlueIntradayOperationsFilterContract.Presenter>(),
    AccountsBlueIntradayOperationsFilterContract.View {

    override val menuResId: Int? = R.menu.accounts_blue_intraday_operations_filter_menu

    override val presenter: AccountsBlueIntradayOperationsFilterContract.Presenter by inject()

    private val binding: AccountsBlueIntradayOperationsFilterActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        AccountsBlueIntradayOperationsFilterActivityBinding.inflate(layoutInflater)
    }

    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()
        setupSystemBars(true, true)
        binding.dock.elevateOnScroll(binding.recyclerview)

        setDockEnabled(false)

        binding.dockButton.setOnClickListener(::onApplyClick)
        binding.toolbar.setNavigationOnClickListener(::onCloseClick)
        binding.recyclerview.adapter = adapter

        // On API 33 and up the typed getSerializableExtra overload is used, and older versions
        // cast the result. If the extra is missing or is not an IntradayDomainStatus, setCategory
        // is never called and the presenter's category stays unset.
        val category = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(INTENT_CATEGORY, IntradayDomainStatus::class.java)
        } else {
            intent.getSerializableExtra(INTENT_CATEGORY) as? IntradayDomainStatus
        }
        category?.let {
            presenter.setCategory(it)
        }

        // A missing array extra becomes an empty list, which means no type is selected.
        val operationsTypesFilter = intent.getStringArrayExtra(INTENT_OPERATION_TYPE_FILTER)?.toList()
            ?: emptyList()
        presenter.setOperationsTypesFilter(operationsTypesFilter)
    }

    /**
     * Every menu item is reported as handled, but only clear_filters does anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.clear_filters) {
            presenter.onClearFilters()
        }
        return true
    }

    override fun showOperationsTypes(
        model: List<IntradayOperationsFilter>,
        operationsTypesFilter: List<String>
    ) {
        // The "all" row has an empty id and is always placed first, ahead of the sorted types.
        val default = IntradayOperationsFilter(
            id = "",
            label = getString(R.string.accounts_blue_intraday_operations_filter_all)
        )
        val mutableList = mutableListOf(default)
        // sortedBy is stable, so the list ends up ordered by label. The first sort only decides
        // the order of rows with equal labels: unselected rows (false) come before selected ones
        // (true).
        model
            .sortedBy { operationsTypesFilter.contains(it.id) }
            .sortedBy { it.label }
            .map {
                mutableList.add(it)
            }
        val entries = mutableList.map { AccountsBlueIntradayOperationFilterEntry(it, operationsTypesFilter) }
        adapter.setItems(
            entries.map {
                AccountsBlueIntradayOperationsFilterAdapter(it, presenter::onOperationFilterClick)
            }
        )
    }

    override fun setDockEnabled(enabled: Boolean) {
        // The button animates only when its state actually changes, so repeated calls with the
        // same value do not replay the slide. isEnabled is still set on every call.
        if (enabled != binding.dockButton.isEnabled) {
            val duration = 350L
            // Enabling slides the button up from 200 px below into place. Disabling slides it 200
            // px down, and fillAfter keeps it there after the animation ends.
            val translate = TranslateAnimation(
                0f,
                0f,
                if (enabled) 200f else 0f,
                if (enabled) 0f else 200f
            )
            translate.duration = duration
            if (enabled) {
                translate.fillBefore = true
            } else {
                translate.fillAfter = true
            }
            binding.dockButton.startAnimation(translate)
        }
        binding.dockButton.isEnabled = enabled
    }

    fun closeFilter() {
        // Uses onClose's default, so the caller gets RESULT_OK with the current selection, the
        // same as the toolbar close button.
        presenter.onClose()
    }

    override fun finishWithResult(canceled: Boolean, selectedOperationsTypes: List<String>) {
        setResult(
            if (canceled) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            Intent().apply {
                // Reuses the input key, so the caller reads the result with the same constant it
                // used to pass the filter in.
                putExtra(
                    INTENT_OPERATION_TYPE_FILTER,
                    selectedOperationsTypes.toTypedArray()
                )
            }
        )
        finish()
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.onClose()
    }

    /**
     * The dock button reports a result through onApply.
     */
    private fun onApplyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.onApply()
    }

    companion object {
        const val INTENT_CATEGORY = "category"
        const val INTENT_OPERATION_TYPE_FILTER = "extras_categories_filter"
    }
}
