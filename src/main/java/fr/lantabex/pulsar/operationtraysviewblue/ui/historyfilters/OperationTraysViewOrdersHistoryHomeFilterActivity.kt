/*
 * Shows the history filter home screen and serves as the view for its presenter, which is obtained
 * through Koin injection. Taps on the account, type and status cards and on the apply button go to
 * the presenter. The presenter calls back to open a sub-filter screen, show the current filter
 * values, or start the operations screen. Every sub-filter screen is started through one shared
 * result launcher. When one returns RESULT_OK, the presenter is told the filters changed and
 * republishes the model, which showFilters writes into the card texts and the account card's
 * visibility.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewHistoryHomeFilterActivityBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyAccountFilterIntentWithDefaults
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyStatusFilterIntentWithDefaults
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyTypeFilterIntentWithDefaults
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationsIntentWithDefaults
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.launchForResult
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import org.koin.android.ext.android.inject

internal class OperationTraysViewOrdersHistoryHomeFilterActivity : MvpActivity<OperationTraysViewHistoryFilterContract.View, OperationTraysViewHistoryFilterContract.Presenter>(), OperationTraysViewHistoryFilterContract.View {

    override val presenter by inject<OperationTraysViewHistoryFilterContract.Presenter>()

    /**
     * Inflated on first access without synchronisation, which relies on use from the main thread
     * only. The setContentView call in initView triggers it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { OperationTraysViewHistoryHomeFilterActivityBinding.inflate(layoutInflater) }

    /**
     * Registered in a property initialiser so that it exists before the activity reaches STARTED,
     * as the result API requires. The one launcher serves the type, account and status screens
     * alike.
     */
    private val activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Canceled or other result codes leave the displayed filters untouched.
                    presenter.onFiltersChanged()
                }
            }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)
        binding.dock.elevateOnScroll(binding.scrollView)
        binding.operationTraysViewOrdersHistoryHomeFilterAccountCard.setOnClickListener { presenter.onAccountClicked() }
        binding.operationTraysViewOrdersHistoryHomeFilterTypeCard.setOnClickListener { presenter.onTypeClicked() }
        binding.operationTraysViewOrdersHistoryHomeFilterStatusCard.setOnClickListener { presenter.onStatusClicked() }
        binding.operationTraysViewOrdersHistoryHomeFilterApplyButton.setOnClickListener { presenter.onApplyClicked() }
    }

    override fun openCategoryScreen(category: List<OperationTraysViewOperationCategory>) {
        // Started without a result callback, so coming back from the operations list does not
        // trigger onFiltersChanged.
        startActivity(operationsIntentWithDefaults(category, R.string.operation_trays_view_history_filter_operations_title))
    }

    override fun openTypeFilterScreen() {
        launchForResult(historyTypeFilterIntentWithDefaults(), activityResultLauncher)
    }

    override fun openAccountFilterScreen() {
        launchForResult(historyAccountFilterIntentWithDefaults(), activityResultLauncher)
    }

    override fun openStatusFilterScreen() {
        launchForResult(historyStatusFilterIntentWithDefaults(), activityResultLauncher)
    }

    override fun showFilters(modelOrdersHistory: OperationTraysViewHistoryFilterModel) {
        // interpret(this) resolves each factory against the activity context into display text.
        binding.operationTraysViewOrdersHistoryHomeFilterAccountText.text = modelOrdersHistory.accountFiltered.interpret(this)
        binding.operationTraysViewOrdersHistoryHomeFilterTypeText.text = modelOrdersHistory.typeFiltered.interpret(this)
        binding.operationTraysViewOrdersHistoryHomeFilterStatusText.text = modelOrdersHistory.statusFiltered.interpret(this)
        // Card and underline are toggled together, and GONE, unlike INVISIBLE, also frees their
        // space. For example, a beneficiary-addition type sets the flag to false, so both
        // disappear.
        if (modelOrdersHistory.isAccountFilterEnabled) {
            binding.operationTraysViewOrdersHistoryHomeFilterAccountCard.visibility = View.VISIBLE
            binding.operationTraysViewOrdersHistoryHomeFilterAccountUnderline.visibility = View.VISIBLE
        } else {
            binding.operationTraysViewOrdersHistoryHomeFilterAccountCard.visibility = View.GONE
            binding.operationTraysViewOrdersHistoryHomeFilterAccountUnderline.visibility = View.GONE
        }
    }
}
