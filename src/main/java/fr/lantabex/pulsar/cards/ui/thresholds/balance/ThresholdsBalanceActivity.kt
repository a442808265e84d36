/*
 * Shows a card's current spending thresholds and lets the user ask for a temporary increase,
 * following a view/presenter split in which the injected presenter drives every show* and
 * navigation call. The screen starts with a loader and hidden sections, and showContent later
 * reveals them. An increase request goes through the presenter to navigateToModification, which
 * opens the modification screen through resultLauncher. An OK result from that screen reloads the
 * data and puts the screen back into its loading state.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.balance

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.ThresholdsBalanceActivityBinding
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.cards.ui.model.thresholds.ThresholdsModificationParameters
import fr.lantabex.pulsar.cards.ui.thresholds.progress.ThresholdsProgressFragment
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toSpannedString
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.attachToScrollView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ThresholdsBalanceActivity : MvpActivity<ThresholdsBalanceContract.View, ThresholdsBalanceContract.Presenter>(),
        ThresholdsBalanceContract.View {

    /**
     * Koin resolves the presenter lazily, passing the card id and companion flag read from the
     * launching intent, so the intent must already carry them when the presenter is first used.
     */
    override val presenter by inject<ThresholdsBalanceContract.Presenter> {
        parametersOf(CardIntentHelper.getCardId(intent), CardIntentHelper.isCompanionCard(intent))
    }

    /**
     * The binding is inflated on first use with no locking, which assumes it is only touched from
     * the main thread; setContentView in initView is normally that first use.
     */
    private val binding: ThresholdsBalanceActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        ThresholdsBalanceActivityBinding.inflate(layoutInflater)
    }

    /**
     * The launcher is registered as a property initializer because the Activity Result API
     * requires registration before the activity is started; its callback is onModificationResult.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onModificationResult)

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        presenter.initialize()

        binding.thresholdsTemporaryContainer.attachToScrollView(binding.scrollView)
    }

    override fun goToDetails(finishActivity: Boolean, cardId: String, isCompanionCard: Boolean) {
        CardNavigationHelper.navigateToCardDetails(this, cardId, finishActivity, isCompanionCard)
    }

    override fun navigateToModification(
        permanentCode: String,
        paymentAmount: Int,
        withdrawalAmount: Int,
        isSecurPassDeviceStatusActive: Boolean,
        cardId: String,
        isCompanionCard: Boolean,
    ) {
        CardNavigationHelper.navigateToThresholdsModification(
            this, ThresholdsModificationParameters(
                cardId = cardId,
                permanentCode = permanentCode,
                paymentThreshold = paymentAmount,
                withdrawalThreshold = withdrawalAmount,
                isSecurPassDeviceStatusActive = isSecurPassDeviceStatusActive,
                isCompanionCard = isCompanionCard
            ),
            resultLauncher
        )
    }

    /**
     * Only the start date gets the ThresholdsStartDateText appearance, and showEndDate does not
     * reset it, so the style stays if both are shown on the same view.
     */
    override fun showStartDate(startDate: String) {
        showDateMessage(R.string.thresholds_balance_start_date, startDate)
        TextViewCompat.setTextAppearance(binding.currentDateMessage, R.style.ThresholdsStartDateText)
    }

    override fun showEndDate(endDate: String) {
        showDateMessage(R.string.thresholds_balance_end_date, endDate)
    }

    /**
     * Both date messages share currentDateMessage; the last call wins, with the date substituted
     * into the format string given by message.
     */
    private fun showDateMessage(message: Int, date: String) {
        binding.currentDateMessage.text = getString(message, date)
        binding.currentDateMessage.visibility = View.VISIBLE
    }

    override fun showCardActions(cardId: String, isCompanionCard: Boolean) {
        binding.cardDetailLayout.title.apply {
            text = getString(R.string.thresholds_balance_card_detail_label)

            // Setting the left margin to 0 while keeping the other three lets the title sit flush
            // with the start of the row; the params are reassigned so the view picks up the
            // change.
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
            this.layoutParams = layoutParams
        }
        binding.cardDetailLayout.endIcon.apply {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            // The end icon gets the mirror change: its right margin is set to 0 and its other
            // margins are kept.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 0, layoutParams.bottomMargin)
            this.layoutParams = layoutParams
        }

        // The presenter is told first, then navigation uses the default finishActivity = false
        // from the contract, so this screen stays on the back stack.
        binding.cardDetailLayout.root.setOnClickListener {
            presenter.onCardDetailsClicked()
            goToDetails(cardId = cardId, isCompanionCard = isCompanionCard)
        }
        binding.increaseButton.setOnClickListener {
            presenter.onIncreaseRequested()
        }
    }

    override fun showWithdrawalWarning(message: StringFactory) {
        binding.withdrawalIncreaseWarning.apply {
            // The message is resolved against this activity's context and set as spanned text
            // rather than plain text.
            text = message.interpret(this@ThresholdsBalanceActivity).toSpannedString()
            visibility = View.VISIBLE
        }
        binding.withdrawalIncreaseWarningInfo.visibility = View.VISIBLE
    }

    override fun showTitles(title: Int, subtitle: Int) {
        binding.toolbar.setTitle(getString(title))
        binding.thresholdsSubtitle.text = getString(subtitle)
    }

    override fun showContent(
        shouldShowIncreaseButton: Boolean,
        shouldShowMinorThresholdsInfo: Boolean,
        cardId: String,
        isCompanionCard: Boolean
    ) {
        // The sections are revealed and the progress fragment replaced inside the block passed to
        // hideLoading, not right after the call.
        binding.thresholdsLoader.hideLoading {
            binding.thresholdsContent.visibility = View.VISIBLE
            binding.cardDetailLayout.root.visibility = View.VISIBLE
            binding.dividerOthersThresholds.visibility = View.VISIBLE
            binding.thresholdsInfoBox.visibility = if (shouldShowMinorThresholdsInfo) View.VISIBLE else View.GONE
            binding.thresholdsTemporaryContainer.visibility = if (shouldShowIncreaseButton) View.VISIBLE else View.GONE

            replaceFragment(
                R.id.thresholds_progress_container,
                ThresholdsProgressFragment.newInstance(cardId, isCompanionCard)
            )
        }
    }

    /**
     * Only RESULT_OK triggers a reload; a cancelled or other result leaves the current content as
     * it is.
     */
    private fun onModificationResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            presenter.loadData()
            hideContent()
        }
    }

    /**
     * This hides the same views showContent reveals, apart from thresholdsInfoBox, which
     * showContent sets in both cases anyway.
     */
    private fun hideContent() {
        binding.thresholdsLoader.showLoading()
        binding.thresholdsContent.visibility = View.GONE
        binding.cardDetailLayout.root.visibility = View.GONE
        binding.dividerOthersThresholds.visibility = View.GONE
        binding.thresholdsTemporaryContainer.visibility = View.GONE
    }

    override fun showDerogatoryInfo(message: Int) {
        binding.derogatoryThresholdsInfo.apply {
            text = getString(message)
            visibility = View.VISIBLE
        }
    }

    /**
     * Data loading starts here and the loader is shown until the presenter calls showContent.
     */
    override fun onCreateComplete(savedInstanceState: Bundle?) {
        super.onCreateComplete(savedInstanceState)
        presenter.loadData()

        tagManager.trackPage(
            "moyensdepaiement_application_Pageload_moyensdepaiement_cartesbancaires_plafonds_gerersesplafonds",
            "typeAugmentationPlafond" to "augmentation plafond : pour ma carte"
        )

        binding.thresholdsLoader.showLoading()
    }
}
