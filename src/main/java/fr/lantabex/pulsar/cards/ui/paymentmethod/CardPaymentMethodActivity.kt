/*
 * Builds its screen in code as one vertical LinearLayout. The title is added first, then the
 * withdrawal row when the flag allows it. Card rows are appended only when getCards emits, so they
 * always come after those two. The single subscription is kept so onDestroy can dispose it.
 */
package fr.lantabex.pulsar.cards.ui.paymentmethod

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.domain.usecase.CardUseCase
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * The user's payment methods: each card with its number and whether it is locked. The bottom
 * navigation counts it in the extra menu's part of the app, not in the cards tab. With the
 * withdrawal flag on, it also offers the card-less withdrawal.
 */
class CardPaymentMethodActivity : AbstractActivity() {

    private val cardUseCase: CardUseCase by inject()
    private val schedulerProvider: SchedulerProvider by inject()
    private var cards: Disposable? = null
    private lateinit var list: LinearLayout

    override fun initView(savedInstanceState: Bundle?) {
        // No layout file is used. Every row is a TextView added to this list.
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(list)
        list.addView(TextView(this).apply { setText(R.string.card_payment_method_title) })
        // The flag is read once, when the view is built.
        if (appConfiguration.isFeatureEnabled(CardFeatures.CARD_FEATURE_PAYMENT_METHOD_WITHDRAWAL)) {
            list.addView(TextView(this).apply {
                setText(R.string.card_payment_method_withdrawal)
                // The withdrawal row opens its screen through the router's navigation key.
                setOnClickListener { navigationRouter.navigate(this@CardPaymentMethodActivity, NavigationKey.SMART_WITHDRAWAL_HOME) }
            })
        }
        // The fetch runs on the io scheduler and the result arrives on the ui scheduler, because
        // showCard adds views. Cards are added in the order the use case returns them.
        cards = cardUseCase.getCards()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ it.forEach(::showCard) }, ::showError)
    }

    private fun showCard(card: CardUiModel) {
        list.addView(TextView(this).apply {
            // The resource is chosen by lock state. Both resources get the label and the masked
            // number as format arguments.
            text = getString(if (card.isLocked) R.string.card_payment_method_locked else R.string.card_payment_method_card, card.label, card.maskedNumber)
        })
    }

    override fun onDestroy() {
        // Disposing stops a late result from adding views to a destroyed screen.
        cards?.dispose()
        super.onDestroy()
    }
}
