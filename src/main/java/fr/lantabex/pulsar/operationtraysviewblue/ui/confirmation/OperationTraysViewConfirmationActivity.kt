/*
 * Confirmation screen built on an MVP base class. The injected presenter gets four values from
 * getOperationCategory, getActionType, getListSize and getOperationsInError. The view side fills
 * the icon, title and message from a model, can reveal the detail button, and opens the
 * error-detail screen. The detail button forwards to presenter.confirm, while the close button and
 * back navigation both finish with result 1.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation

import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewOrderInErrorModel
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewActionConfirmationBinding
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailErrorsIntent
import fr.lantabex.pulsar.operationtraysviewblue.ui.getActionType
import fr.lantabex.pulsar.operationtraysviewblue.ui.getListSize
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.getOperationsInError
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.finishWithResult
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import fr.lantabex.pulsar.ui.utils.resolveColor
import fr.lantabex.pulsar.ui.utils.getTintedDrawable
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class OperationTraysViewConfirmationActivity :
    MvpActivity<OperationTraysViewConfirmationContract.View, OperationTraysViewConfirmationContract.Presenter>(),
    OperationTraysViewConfirmationContract.View {

    /**
     * Lazy without synchronization. The first access in initView inflates the layout, and every
     * later show call reuses that same binding.
     */
    private val binding: OperationTraysViewActionConfirmationBinding by lazy(LazyThreadSafetyMode.NONE) {
        OperationTraysViewActionConfirmationBinding.inflate(layoutInflater)
    }

    /**
     * The four values are passed by position to the injected definition, so their order must match
     * the order it reads them in. They are resolved the first time the presenter is accessed.
     */
    override val presenter: OperationTraysViewConfirmationContract.Presenter by inject {
        parametersOf(
            getOperationCategory(),
            getActionType(),
            getListSize(),
            getOperationsInError()
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(true, true)

        binding.dock.elevateOnScroll(binding.scrollView)

        binding.operationTraysViewOrdersActionClose.setOnClickListener {
            // Closing finishes with result code 1, the same result that onNavigateBack uses.
            finishWithResult(1)
        }

        // This button opens nothing itself. It only calls presenter.confirm, and any navigation
        // comes back through the view methods.
        binding.operationTraysViewOrdersActionShowDetail.setOnClickListener {
            presenter.confirm()
        }
    }

    override fun onNavigateBack() {
        finishWithResult(1)
    }

    /**
     * Returns true without adding any items, so the options menu has no entries.
     */
    override fun onCreateOptionsMenu(menu: Menu) = true

    override fun showConfirmation(model: OperationTraysViewConfirmationModel) {
        // Applies the toolbar again with the model's showTitle flag, replacing the title setting
        // chosen in initView.
        setupToolbar(true, model.showTitle)

        with(binding) {
            operationTraysViewOrderActionConfirmationIcon.setImageDrawable(
                getTintedDrawable(
                    model.drawableId,
                    resolveColor(this@OperationTraysViewConfirmationActivity, model.drawableColor)
                )
            )
            operationTraysViewOrderActionConfirmationTitle.text =
                model.title.interpret(this@OperationTraysViewConfirmationActivity)
            // The message view is only made visible when a message exists. A null message leaves
            // the view as the layout defines it, and the SPANNABLE buffer keeps any spans in the
            // interpreted text.
            model.message?.also {
                operationTraysViewOrderActionConfirmationIndicationMessage.isVisible = true
                operationTraysViewOrderActionConfirmationIndicationMessage.setText(
                    it.interpret(this@OperationTraysViewConfirmationActivity),
                    TextView.BufferType.SPANNABLE
                )
            }
        }
    }

    override fun showDetailButton() {
        binding.operationTraysViewOrdersActionShowDetail.setVisibility(View.VISIBLE)
    }

    override fun showOperationsInError(operationsInError: List<OperationTraysViewOrderInErrorModel>) {
        // Starts the error-detail screen from the given list without finishing, so this screen
        // stays on the back stack.
        startActivity(detailErrorsIntent(operationsInError))
    }
}
