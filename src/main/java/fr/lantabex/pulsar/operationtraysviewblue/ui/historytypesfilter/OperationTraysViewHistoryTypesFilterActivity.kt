/*
 * Inflates the shared choice-filter layout and builds one radio button per type the presenter
 * passes to showTypes, checking the type equal to the current filter. A tap hands that type to the
 * presenter, which stores it and calls finishWithResult, so the screen sets its result and closes.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historytypesfilter

import android.os.Bundle
import android.widget.RadioButton
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewHistoryChoiceFilterActivityBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import org.koin.android.ext.android.inject

/**
 * One choice per type; choosing one applies it and goes back to the history filters.
 */
internal class OperationTraysViewHistoryTypesFilterActivity :
    MvpActivity<OperationTraysViewHistoryTypesFilterContract.View, OperationTraysViewHistoryTypesFilterContract.Presenter>(),
    OperationTraysViewHistoryTypesFilterContract.View {

    override val presenter: OperationTraysViewHistoryTypesFilterContract.Presenter by inject()

    /**
     * Built on first use without locking, so only the main thread may touch it; initView must run
     * before showTypes reads it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OperationTraysViewHistoryChoiceFilterActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)
    }

    override fun showTypes(choices: List<OperationTraysViewOperationType>, selected: OperationTraysViewOperationType) {
        // Clearing first keeps a second showTypes call from stacking duplicate buttons.
        binding.choices.removeAllViews()
        choices.forEach { choice ->
            binding.choices.addView(RadioButton(this).apply {
                setText(choice.typeName)
                isChecked = choice == selected
                setOnClickListener { presenter.onTypeSelected(choice) }
            })
        }
    }

    override fun finishWithResult(result: Int) {
        // The result is set before finish so the caller receives it when this screen closes.
        setResult(result)
        finish()
    }
}
