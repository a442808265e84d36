/*
 * Shows the pending tokens in a list and passes clicks on a token and on the two dock buttons to
 * the injected presenter, which drives the screen back through the View methods. Every flow it
 * opens reports to one shared result launcher, and a returning result makes the presenter reload
 * the tokens. Result code 1 also asks the host home activity to refresh its own content. The
 * recycler view is given the adapter in onViewCreated and loses it in onDestroyView, while the
 * adapter and its items belong to the fragment itself.
 */
package fr.lantabex.pulsar.smartwithdrawal.ui.home.pendingToken

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.smartwithdrawal.R
import fr.lantabex.pulsar.smartwithdrawal.databinding.SmartwithdrawalPendingTokenFragmentBinding
import fr.lantabex.pulsar.smartwithdrawal.ui.controller.launchActivityFlow
import fr.lantabex.pulsar.smartwithdrawal.ui.controller.launchTokenFlow
import fr.lantabex.pulsar.smartwithdrawal.ui.controller.launchTokenFlowAlt
import fr.lantabex.pulsar.smartwithdrawal.ui.controller.openHelpScreen
import fr.lantabex.pulsar.smartwithdrawal.ui.home.SmartWithdrawalHomeActivity
import fr.lantabex.pulsar.smartwithdrawal.ui.home.adapter.SmartWithdrawalTokenAdapter
import fr.lantabex.pulsar.smartwithdrawal.ui.home.model.SmartWithdrawalTokenModel
import fr.lantabex.pulsar.smartwithdrawal.ui.pager.SmartWithdrawalPageFragment
import fr.lantabex.pulsar.ui.recyclerview.SmoothLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.configureLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.utils.simpleModalDialog
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import org.koin.android.ext.android.inject

/**
 * Token pending home sub view
 */
internal class SmartWithdrawalPendingTokenFragment : MvpFragment<SmartWithdrawalPendingTokenContract.View,
    SmartWithdrawalPendingTokenContract.Presenter>(), SmartWithdrawalPageFragment,
    SmartWithdrawalPendingTokenContract.View {

    /**
     * Koin resolves the presenter lazily, on first use, not when the fragment is built.
     */
    override val presenter by inject<SmartWithdrawalPendingTokenContract.Presenter>()

    /**
     * Built by binding the fragment's view, so members that touch it only work while that view
     * exists.
     */
    private val binding by viewBinding { SmartwithdrawalPendingTokenFragmentBinding.bind(it) }

    /**
     * Created with the fragment rather than the view, so it keeps its items when the view is
     * destroyed and recreated.
     */
    private val adapter = GenericRecyclerViewAdapter<SmartWithdrawalTokenAdapter>()

    // Result code 1: tokens used, result code 2: error
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other code, such as a cancelled flow's, changes nothing.
        when (it.resultCode) {
            1 -> {
                presenter.refreshTokens()
                // Skipped when the fragment is detached or hosted by another activity type, since
                // homeActivity is then null.
                homeActivity?.refreshContent()
            }
            2 -> presenter.refreshTokens()
        }
    }

    private val titleResId: Int = R.string.smartwithdrawal_pending_token_title

    private val homeActivity: SmartWithdrawalHomeActivity?
        get() = (activity as? SmartWithdrawalHomeActivity)

    /**
     * Called by the page host, and it reloads the tokens the same way a returning flow does.
     */
    override fun onRefresh() {
        presenter.refreshTokens()
    }

    override fun showTokens(tokens: List<SmartWithdrawalTokenModel>) {
        // Replaces the whole list, wrapping each model with handleSelection as its click callback.
        // An empty list clears the rows but leaves setTokensVisible to swap in the information
        // block.
        adapter.setItems(
            tokens.map { model ->
                SmartWithdrawalTokenAdapter(
                    model,
                    ::handleSelection
                )
            }
        )
    }

    override fun openTokenFlow() {
        // All three flows hand over the same resultLauncher, so their results are handled in one
        // place.
        launchTokenFlow(this, resultLauncher)
    }

    override fun openTokenFlowAlt() {
        launchTokenFlowAlt(this, resultLauncher)
    }

    override fun openActivityFlow() {
        // Starts from the activity, not the fragment, and requireActivity throws if the fragment
        // is detached.
        launchActivityFlow(requireActivity(), resultLauncher)
    }

    override fun showTokenError() {
        showDialog(
            R.string.smartwithdrawal_dialog_title,
            R.string.smartwithdrawal_token_error_message,
            R.string.smartwithdrawal_error_button
        )
    }

    override fun openHelp() {
        requireContext().openHelpScreen()
    }

    override fun setTokensVisible(hasTokens: Boolean) {
        // Exactly one of the two is shown. For example, false shows the icon and title and hides
        // the list.
        binding.informationIcon.isVisible = !hasTokens
        binding.informationTitle.isVisible = !hasTokens
        binding.recyclerViewPendingToken.isVisible = hasTokens
    }

    override fun showTokenDialogA() {
        showDialog(
            R.string.smartwithdrawal_token_dialog_a_title,
            R.string.smartwithdrawal_token_dialog_a_message,
            R.string.smartwithdrawal_dialog_button
        )
    }

    override fun showTokenDialogB() {
        showDialog(
            R.string.smartwithdrawal_dialog_title,
            R.string.smartwithdrawal_token_dialog_b_message,
            R.string.smartwithdrawal_dialog_button
        )
    }

    override fun onDestroyView() {
        // The fragment's adapter lets go of the view's list, so the old view isn't kept.
        binding.recyclerViewPendingToken.adapter = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment system adds the view to the container itself.
        return inflater.inflate(R.layout.smartwithdrawal_pending_token_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            recyclerViewPendingToken.apply {
                adapter = this@SmartWithdrawalPendingTokenFragment.adapter
                layoutManager = SmoothLayoutManager(requireContext())
                // Runs after the layout manager is set, so it acts on the SmoothLayoutManager.
                configureLayoutManager()
            }
            primaryButton.setOnClickListener { presenter.onPrimaryAction() }
            secondaryButton.setOnClickListener { presenter.onSecondaryAction() }

            // The dock follows the list's scroll position, so it needs the list set up above.
            dock.elevateOnScroll(recyclerViewPendingToken)
        }
    }

    /**
     * Process the click of a [token]
     * @param token token that was selected
     */
    private fun handleSelection(token: SmartWithdrawalTokenModel) {
        presenter.selectToken(token)
    }

    private fun showDialog(@StringRes titleResId: Int, @StringRes messageResId: Int, @StringRes positiveResId: Int) {
        // Uses requireContext, so it throws if called after the fragment is detached.
        simpleModalDialog(requireContext(), titleResId, messageResId, positiveResId).show()
    }

    companion object {

        /**
         * Creates a new instance of [SmartWithdrawalPendingTokenFragment]
         */
        fun createInstance(): SmartWithdrawalPendingTokenFragment {
            return SmartWithdrawalPendingTokenFragment()
        }
    }
}
