/*
 * Runs the operation trays home screen. It shows two counters, for orders to validate and for
 * pending orders, plus a history card, and it forwards card clicks and the results of child
 * screens to an injected presenter. The presenter first calls showLoading, which puts shimmer
 * placeholders over the counters and disables the cards. It then calls either showSynthesis or
 * displayError, and each of these leaves the loading state through the layouts' stopLoading
 * callbacks. Authentication and the operations list open through one shared result launcher, so
 * their results come back here, while history opens without waiting for a result.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.home

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.activity.result.contract.ActivityResultContracts
import androidx.transition.TransitionManager
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewHomeActivityBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyIntentWithDefaults
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationsIntentWithDefaults
import fr.lantabex.pulsar.operationtraysviewblue.ui.welcomeIntentWithDefaults
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.getQuantityStringOrZero
import fr.lantabex.pulsar.sdk.utils.extension.android.launchForResult
import org.koin.android.ext.android.inject

internal class OperationTraysViewActivity :
    MvpActivity<OperationTraysViewHomeContract.View, OperationTraysViewHomeContract.Presenter>(),
    OperationTraysViewHomeContract.View {

    /**
     * Koin resolves the presenter lazily, on first access rather than when the activity is built.
     */
    override val presenter: OperationTraysViewHomeContract.Presenter by inject()

    /**
     * Registering as a field initializer keeps registration ahead of the activity's start, which
     * the Activity Result API requires. Both the welcome screen and the operations screens report
     * back through this single callback.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        // Custom result code requesting a full synthesis refresh
        if (activityResult.resultCode == 22) {
            presenter.refreshSynthesis()
        } else {
            // The presenter reloads only on the first-user code, so every other code, including a
            // cancel, leaves the screen as it is.
            presenter.onActivityResult(activityResult.resultCode)
        }
    }

    /**
     * The binding is inflated once, on first access in initView. It has no synchronization, so all
     * access must stay on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OperationTraysViewHomeActivityBinding.inflate(layoutInflater)
    }

    /**
     * Only the orders-to-validate callback shows the message, so the user sees it once. The
     * counters stay invisible and the cards stay disabled, because nothing here restores them
     * after an error.
     */
    override fun displayError(messageOptions: MessageOptions) {
        binding.operationTraysViewOrdersToValidateLayout.stopLoading(false) {
            showMessage(messageOptions)
        }
        binding.operationTraysViewPendingOrdersLayout.stopLoading(false) {}
    }

    override fun navigateToAuthentication() {
        launchForResult(welcomeIntentWithDefaults(), activityResultLauncher)
    }

    /**
     * Pending orders and orders to validate share the same intent helper and differ only in the
     * title resource and the categories the presenter passes.
     */
    override fun showPendingOperations(categories: List<OperationTraysViewOperationCategory>) {
        launchForResult(
            operationsIntentWithDefaults(categories, R.string.operation_trays_view_pending_orders_title),
            activityResultLauncher
        )
    }

    override fun showLoading() {
        binding.operationTraysViewOrdersToValidateLayout.startLoading()
        binding.operationTraysViewPendingOrdersLayout.startLoading()
        // INVISIBLE keeps each counter's space in the layout while the shimmer is shown, and
        // disabling the cards stops clicks from reaching the presenter during a load.
        binding.operationTraysViewOrdersToValidateContent.visibility = INVISIBLE
        binding.operationTraysViewOrdersToValidateContentShimmering.visibility = VISIBLE
        binding.operationTraysViewOrdersToValidateCard.isEnabled = false
        binding.operationTraysViewOrdersToValidateArrow.visibility = INVISIBLE
        binding.operationTraysViewPendingOrdersContent.visibility = INVISIBLE
        binding.operationTraysViewPendingOrdersContentShimmering.visibility = VISIBLE
        binding.operationTraysViewPendingOrdersCard.isEnabled = false
        binding.operationTraysViewPendingOrdersArrow.visibility = INVISIBLE

        // The history card is GONE rather than invisible, and only showSynthesis can bring it
        // back, based on displayHistory.
        binding.operationTraysViewHistoryCard.visibility = GONE
    }

    override fun showOrdersToValidate(categories: List<OperationTraysViewOperationCategory>) {
        launchForResult(
            operationsIntentWithDefaults(categories, R.string.operation_trays_view_orders_to_validate_title),
            activityResultLauncher
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)

        // The instrumentation helper wires the listeners so that clicks are also reported to
        // monitoring, and each click is forwarded straight to the presenter.
        InstrumentationCallbacks.setOnClickListenerCalled(
            binding.operationTraysViewOrdersToValidateCard,
            View.OnClickListener {
                presenter.onOrdersToValidateClicked()
            }
        )
        InstrumentationCallbacks.setOnClickListenerCalled(
            binding.operationTraysViewPendingOrdersCard,
            View.OnClickListener {
                presenter.onPendingOrdersClicked()
            }
        )
        InstrumentationCallbacks.setOnClickListenerCalled(
            binding.operationTraysViewHistoryCard,
            View.OnClickListener {
                presenter.onHistoryClicked()
            }
        )
    }

    override fun showSynthesis(model: OperationTraysViewHomeModel) {
        // With orderToValidate = 0 the zero string is shown, the card is disabled and the arrow is
        // GONE. With 3, the plural string is formatted with 3, and the card is enabled with its
        // arrow visible.
        binding.operationTraysViewOrdersToValidateLayout.stopLoading(false) {
            // Starting the delayed transition before the text and visibility changes makes those
            // changes animate.
            TransitionManager.beginDelayedTransition(binding.operationTraysViewOrdersToValidateLayout)
            binding.operationTraysViewOrdersToValidateContent.text =
                getQuantityStringOrZero(
                    pluralsRes = R.plurals.operation_trays_view_orders_count,
                    zeroRes = R.string.operation_trays_view_orders_count_empty,
                    quantity = model.orderToValidate,
                    formatArgs = *arrayOf(model.orderToValidate)
                )
            binding.operationTraysViewOrdersToValidateContent.visibility = VISIBLE
            binding.operationTraysViewOrdersToValidateContentShimmering.visibility = INVISIBLE
            binding.operationTraysViewOrdersToValidateCard.isEnabled = model.orderToValidate > 0
            binding.operationTraysViewOrdersToValidateArrow.visibility =
                if (model.orderToValidate > 0) VISIBLE else GONE
        }
        binding.operationTraysViewPendingOrdersLayout.stopLoading(false) {
            TransitionManager.beginDelayedTransition(binding.operationTraysViewPendingOrdersLayout)

            binding.operationTraysViewPendingOrdersContent.visibility = VISIBLE
            binding.operationTraysViewPendingOrdersContentShimmering.visibility = INVISIBLE
            binding.operationTraysViewPendingOrdersCard.isEnabled = model.orderPending > 0
            binding.operationTraysViewPendingOrdersArrow.visibility =
                if (model.orderPending > 0) VISIBLE else GONE
            binding.operationTraysViewPendingOrdersContent.text =
                getQuantityStringOrZero(
                    pluralsRes = R.plurals.operation_trays_view_orders_count,
                    zeroRes = R.string.operation_trays_view_orders_count_empty,
                    quantity = model.orderPending,
                    formatArgs = *arrayOf(model.orderPending)
                )

            // The history card's visibility is set only inside the pending-orders callback, so it
            // changes only when that callback runs.
            binding.operationTraysViewHistoryCard.visibility = if (model.displayHistory) VISIBLE else GONE
        }
    }

    override fun navigateToHistory() {
        // Plain startActivity is used, so coming back from history does not trigger a reload.
        startActivity(
            historyIntentWithDefaults()
        )
    }
}
