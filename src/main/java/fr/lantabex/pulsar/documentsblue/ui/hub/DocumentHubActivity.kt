/*
 * Loads the user's documents once when the screen is built and shows them in a two-line list, an
 * empty-list message, or an error in the loader. The subscription is kept so that onDestroy can
 * dispose of it.
 */
package fr.lantabex.pulsar.documentsblue.ui.hub

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import fr.lantabex.pulsar.documentsblue.R
import fr.lantabex.pulsar.documentsblue.databinding.DocumentsHubActivityBinding
import fr.lantabex.pulsar.documentsblue.domain.usecase.DocumentsBlueUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * The documents tab: the user's online documents (label and date), or a message when there are
 * none or they can't be read.
 */
class DocumentHubActivity : AbstractActivity() {

    private val useCase: DocumentsBlueUseCase by inject()
    private val schedulerProvider: SchedulerProvider by inject()
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DocumentsHubActivityBinding.inflate(layoutInflater) }
    /**
     * Held only so that onDestroy can dispose of the load.
     */
    private var loading: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(false)
        binding.loader.showWithMessage(R.string.documentsblue_hub_loading)
        // The request runs on the io scheduler and its result comes back on the ui scheduler,
        // where the views may be touched.
        loading = useCase.getDocuments()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ documents ->
                if (documents.isEmpty()) {
                    binding.loader.showMessage(getString(R.string.documentsblue_hub_empty))
                } else {
                    // The list is filled and shown only once the loader has hidden.
                    binding.loader.hide {
                        // Only text1 of the two-line row is filled, with one string per document
                        // built from its label and date.
                        binding.documentsList.adapter = ArrayAdapter(
                            this, android.R.layout.simple_list_item_2, android.R.id.text1,
                            documents.map { getString(R.string.documentsblue_hub_item, it.label, it.date) }
                        )
                        binding.documentsList.visibility = View.VISIBLE
                    }
                }
            }, { binding.loader.showError(R.string.documentsblue_hub_error) })
    }

    override fun onDestroy() {
        // Disposing first stops a late result from reaching the views of a destroyed screen.
        loading?.dispose()
        super.onDestroy()
    }
}
