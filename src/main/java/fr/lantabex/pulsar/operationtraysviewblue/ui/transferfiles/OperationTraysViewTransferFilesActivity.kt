/*
 * Shows a searchable list of the in-progress operations for the category returned by
 * getOperationCategory, as the view half of an MVP pair. initView sets the layout, toolbar and
 * search listener, shows the loader and asks the presenter to load. The presenter answers through
 * displayOperations or showError, and either one replaces the loader state. Each change of the
 * search text shows the loader again and asks the presenter to filter, so the list is rebuilt with
 * a new adapter every time.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewTransferFilesActivityBinding
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationListModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles.adapter.OperationTraysViewTransferFilesAdapter
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.ui.recyclerview.addDivider
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class OperationTraysViewTransferFilesActivity :
    MvpActivity<OperationTraysViewTransferFilesContract.View, OperationTraysViewTransferFilesContract.Presenter>(),
    OperationTraysViewTransferFilesContract.View {

    /**
     * No locking is used. The binding is created on first access, which is initView's
     * setContentView call, and after that it is only read from UI callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OperationTraysViewTransferFilesActivityBinding.inflate(layoutInflater)
    }

    /**
     * Koin resolves the presenter lazily and passes this screen's category as a construction
     * parameter, so all loads and tags are scoped to that category.
     */
    override val presenter: OperationTraysViewTransferFilesContract.Presenter by inject {
        parametersOf(getOperationCategory())
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(true, true)

        binding.searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // Fires on every keystroke, including clearing the box. Clearing sends "", and
                // since any string contains "", every operation passes the filter, so the full
                // list comes back.
                override fun onQueryTextChange(newText: String?): Boolean {
                    binding.loader.showLoading(getString(R.string.transfer_files_loading))
                    presenter.filterOperations(newText.orEmpty())
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    binding.loader.showLoading(getString(R.string.transfer_files_loading))
                    presenter.filterOperations(query.orEmpty())
                    // Returning false lets SearchView also run its default submit action after the
                    // filter request.
                    return false
                }
            }
        )

        // Keeps the screen in a loading state until the presenter calls displayOperations or
        // showError.
        binding.loader.showLoading(getString(R.string.transfer_files_loading))

        presenter.loadOperations()
    }

    override fun displayOperations(model: OperationTraysViewOperationListModel) {
        binding.loader.showContent {
            with(binding.recyclerView) {
                // A new adapter is built on each call, with one item wrapper per operation, so the
                // full and filtered results simply replace the previous list.
                adapter = GenericRecyclerViewAdapter(
                    model.operations.map { OperationTraysViewTransferFilesAdapter(it) }
                )
                layoutManager = LinearLayoutManager(context)
                // displayOperations runs again for every filter result, so this guard stops a
                // divider being added each time.
                if (itemDecorationCount == 0) addDivider()
                adapter?.notifyDataSetChanged()
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Replaces the loader with this screen's error title and message. This is the only exit from
     * loading when a request fails.
     */
    override fun showError() {
        binding.loader.showError(
            R.string.transfer_files_error_title,
            R.string.transfer_files_error_message
        )
    }

}
