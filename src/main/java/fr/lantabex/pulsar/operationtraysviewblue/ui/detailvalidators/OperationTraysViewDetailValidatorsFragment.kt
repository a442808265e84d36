/*
 * Shows the validators of one operation as a loader-wrapped screen with an optional group header,
 * a list and an empty-state message. Koin builds the presenter lazily from two fragment arguments,
 * the operation category and the technical id. When the view is created, the list's layout manager
 * is set up and the presenter is asked to load. The presenter then calls back showLoader,
 * showError or displayModel. displayModel toggles each section's visibility from the model. Every
 * resume is also forwarded to the presenter.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewDetailValidatorsFragmentBinding
import fr.lantabex.pulsar.operationtraysviewblue.ui.detail.Titled
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.android.setTextStringFactory
import fr.lantabex.pulsar.ui.recyclerview.configureLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.io.Serializable

class OperationTraysViewDetailValidatorsFragment :
    MvpFragment<OperationTraysViewDetailValidatorsContract.View, OperationTraysViewDetailValidatorsContract.Presenter>(R.layout.operation_trays_view_detail_validators_fragment),
    OperationTraysViewDetailValidatorsContract.View, Titled {

    companion object {
        internal const val EXTRA_TECHNICAL_ID = "extra_order_id"
        internal const val EXTRA_ORDER_TYPE = "extra_order_type"
    }

    override val titleResId = R.string.N

    /**
     * The injection is lazy, so the arguments are read the first time the presenter is used, which
     * here is in onViewCreated. The parameters go in as category first, then technical id. If
     * either extra or the arguments bundle is missing, error throws IllegalStateException.
     */
    override val presenter by inject<OperationTraysViewDetailValidatorsContract.Presenter> {
        parametersOf(
            arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getSerializable(EXTRA_ORDER_TYPE, Serializable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getSerializable(EXTRA_ORDER_TYPE)
                }
            } ?: error("missing technicalId"),
            arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable(EXTRA_TECHNICAL_ID, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getParcelable<Parcelable>(EXTRA_TECHNICAL_ID)
                }
            } ?: error("missing technicalId")
        )
    }

    private val binding by viewBinding(OperationTraysViewDetailValidatorsFragmentBinding::bind)

    override fun showLoader() {
        binding.loader.showLoading()
    }

    override fun showError() {
        binding.loader.showError(R.string.e, R.string.d)
    }

    override fun displayModel(model: OperationTraysViewDetailValidatorsModel) {
        // All content updates run inside showContent, so they apply when the loader switches from
        // its loading or error state to the content.
        binding.loader.showContent {
            // The header is visible only for a non-empty name, so both null and "" hide it. For
            // example, groupName "A" with validationsCount 2 and validatorsCount 5 fills the name
            // and formats string O with 2 and then 5.
            binding.operationTraysViewOrderDetailValidatorsGroup.isVisible = !model.groupName.isNullOrEmpty()
            if (model.groupName?.isNotEmpty() == true) {
                binding.validatorsGroupName.text = model.groupName
                binding.validatorsCount.text =
                    getString(R.string.O, model.validationsCount, model.validatorsCount)
            }

            binding.operationTraysViewOrderDetailValidatorsRecyclerView.isVisible = model.validators.isNotEmpty()
            // A new adapter is set only when there are rows. With an empty list, any earlier
            // adapter stays attached, but the list is hidden.
            if (model.validators.isNotEmpty()) {
                binding.operationTraysViewOrderDetailValidatorsRecyclerView.adapter = GenericRecyclerViewAdapter(
                    model.validators.map<OperationTraysViewDetailValidator, ItemAdapter<*>> {
                        OperationTraysViewDetailValidatorsItemAdapter(it)
                    }
                )
            }
            // The empty-state view is shown only when validators is empty, yet its text is set on
            // every call, even when emptyValidatorsResource is null.
            binding.operationTraysViewOrderDetailValidatorsEmpty.isVisible = model.validators.isEmpty()
            binding.operationTraysViewOrderDetailValidatorsEmpty.setTextStringFactory(model.emptyValidatorsResource)
        }
    }

    override fun onResume() {
        super.onResume()

        // The presenter hears of the resume only after the framework's own onResume has run.
        presenter.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set before loading starts, so it is already in place when
        // displayModel attaches an adapter. loadValidators runs again each time the view is
        // recreated.
        binding.operationTraysViewOrderDetailValidatorsRecyclerView.configureLayoutManager()

        presenter.loadValidators()
    }
}
