package fr.lantabex.pulsar.operationtraysviewblue.ui.historystatusfilter

import android.os.Bundle
import android.widget.RadioButton
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewHistoryChoiceFilterActivityBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationStatus
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import org.koin.android.ext.android.inject

/**
 * One choice per status; choosing one applies it and goes back to the history filters.
 */
internal class OperationTraysViewHistoryStatusFilterActivity :
    MvpActivity<OperationTraysViewHistoryStatusFilterContract.View, OperationTraysViewHistoryStatusFilterContract.Presenter>(),
    OperationTraysViewHistoryStatusFilterContract.View {

    override val presenter: OperationTraysViewHistoryStatusFilterContract.Presenter by inject()

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OperationTraysViewHistoryChoiceFilterActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)
    }

    override fun showStatuss(choices: List<OperationTraysViewOperationStatus>, selected: OperationTraysViewOperationStatus) {
        binding.choices.removeAllViews()
        choices.forEach { choice ->
            binding.choices.addView(RadioButton(this).apply {
                setText(choice.statusName)
                isChecked = choice == selected
                setOnClickListener { presenter.onStatusSelected(choice) }
            })
        }
    }

    override fun finishWithResult(result: Int) {
        setResult(result)
        finish()
    }
}
