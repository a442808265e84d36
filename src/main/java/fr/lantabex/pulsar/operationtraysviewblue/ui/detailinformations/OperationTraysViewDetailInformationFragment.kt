/*
 * Shows an operation's detail information as one flat RecyclerView list, filled by a Koin-injected
 * presenter. The category and technical id are read from the fragment arguments and passed to the
 * presenter when it is built. Once the view exists the list is set up and details are requested,
 * and the presenter is also told of each resume. The presenter answers through showLoading,
 * hideLoading or showModel, and the loader view switches between those states. showModel flattens
 * the model into items in a fixed order, four deposit sections followed by the general sections,
 * then replaces the whole adapter content with them.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewOrderDetailInformationFragmentBinding
import fr.lantabex.pulsar.operationtraysviewblue.ui.detail.Titled
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.ui.recyclerview.configureLayoutManager
import java.io.Serializable
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class OperationTraysViewDetailInformationFragment :
    MvpFragment<OperationTraysViewDetailInformationContract.View, OperationTraysViewDetailInformationContract.Presenter>(
        R.layout.operation_trays_view_order_detail_information_fragment
    ),
    OperationTraysViewDetailInformationContract.View,
    Titled {

    private val adapter = OperationTraysViewDetailInformationAdapter()
    private val binding by viewBinding(OperationTraysViewOrderDetailInformationFragmentBinding::bind)
    /**
     * Koin builds the presenter lazily on first access. The category argument may be null, because
     * the elvis error applies only to the second argument, the order id, so only a missing id
     * throws.
     */
    override val presenter by inject<OperationTraysViewDetailInformationContract.Presenter> {
        parametersOf(
            arguments?.let {
                // The typed getter only exists from API 33 on
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializable("extra_order_type", Serializable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializable("extra_order_type")
                }
            },
            arguments?.let {
                // Same API 33 split as the category lookup, here for the Parcelable order id.
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getParcelable("extra_order_id", Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable<Parcelable>("extra_order_id")
                }
            } ?: error("missing operationId")
        )
    }
    /**
     * Page title resource exposed through Titled.
     */
    override val titleResId: Int = R.string.operation_trays_view_detail_information_title

    override fun showLoading() {
        binding.loader.showLoading()
    }

    override fun hideLoading() {
        binding.loader.showError(
            R.string.operation_trays_view_detail_information_error_title,
            R.string.operation_trays_view_detail_information_error_message
        )
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is a fragment field that outlives the view, so this runs again whenever the
        // view is recreated. The guard sets stable ids only when they are not already on, and does
        // it before the adapter is attached below, since RecyclerView refuses the change while the
        // adapter has observers.
        binding.operationTraysViewOrderDetailInformationItems.setHasFixedSize(false)
        if (!adapter.hasStableIds()) adapter.setHasStableIds(true)

        with(binding.operationTraysViewOrderDetailInformationItems) {
            // The fragment qualifier is needed because a bare adapter inside this with block means
            // the RecyclerView's own adapter property.
            adapter = this@OperationTraysViewDetailInformationFragment.adapter
            configureLayoutManager()
        }

        // Requested only after the list is wired, so a model delivered through showModel has an
        // adapter to fill.
        presenter.onDetailsRequested()
    }

    override fun showModel(model: OperationTraysViewDetailInformationModel) {
        with(binding.loader) {
            showContent {
                // Items keep this order: deposits in error, to be validated, validated, canceled,
                // then the general sections. For example, an expanded validated section with 2
                // items plus one general section with 3 entries gives 1+2+1+3 = 7 items.
                val data = mutableListOf<ItemAdapter<OperationTraysViewDetailMenuEntry>>()

                data.addDepositSection(
                    section = model.depositsInError
                ) { presenter.onItemClicked() }
                data.addDepositSection(
                    section = model.depositsToBeValidated
                ) { presenter.onSectionToggled() }
                data.addDepositSection(
                    section = model.depositsValidated
                ) { presenter.onActionSelected() }
                data.addDepositSection(
                    section = model.depositsCanceled
                ) { presenter.onBackClicked() }
                // Each general section adds its header and then all of its entries, with no
                // collapsed state.
                model.sections.takeUnless { it.isEmpty() }?.forEach {
                    data.add(
                        OperationTraysViewDetailInformationSectionViewHolder(
                            model = it
                        )
                    )
                    data += it.information.map { menuEntry ->
                        OperationTraysViewDetailInformationItemViewHolder(model = menuEntry)
                    }
                }

                // The list is rebuilt in full on every model, and setItems replaces the previous
                // content.
                this@OperationTraysViewDetailInformationFragment.adapter.setItems(data)
            }
        }
    }

    /**
     * Adds nothing for a section without items. A non-empty section always adds its clickable
     * header, but adds its items only when expand is true. So a collapsed section with 4 items
     * adds one row, and an expanded one adds five.
     */
    private fun MutableList<ItemAdapter<OperationTraysViewDetailMenuEntry>>.addDepositSection(
        section: OperationTraysViewDepositSection,
        callback: () -> Unit
    ) {
        section.takeUnless { it.items.isEmpty() }?.let {
            this += OperationTraysViewDetailInformationDepositSectionViewHolder(
                model = it,
                clickListener = { callback() }
            )
            if (it.expand) {
                this += it.items.map { menuEntry ->
                    OperationTraysViewDetailInformationDepositItemViewHolder(menuEntry)
                }
            }
        }
    }
}
