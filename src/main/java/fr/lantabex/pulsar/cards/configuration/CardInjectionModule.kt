package fr.lantabex.pulsar.cards.configuration

import fr.lantabex.pulsar.cards.domain.usecase.CardAuthenticationCallBack
import fr.lantabex.pulsar.cards.domain.onboarding.steps.CardOnBoardingUseCase
import fr.lantabex.pulsar.cards.domain.usecase.CardUseCase
import fr.lantabex.pulsar.cards.ui.manage.CardManageContract
import fr.lantabex.pulsar.cards.ui.manage.CardManagePresenter
import fr.lantabex.pulsar.cards.ui.thresholds.balance.ThresholdsBalanceContract
import fr.lantabex.pulsar.cards.ui.thresholds.balance.ThresholdsBalancePresenter
import fr.lantabex.pulsar.comm.bapi.services.card.CardApi
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The card server facade and use case, its sign-in callback and onboarding, the card management
 * presenter (given whether it opens on the limits) and the limits presenter (given the card id and
 * whether it is a companion card).
 */
fun getCardModule(): Module = module {
    single { CardApi(get(), get(), get()) }
    single { CardUseCase(get()) }
    single { CardAuthenticationCallBack(get()) }
    single { CardOnBoardingUseCase(get(), get(), get()) }
    factory<CardManageContract.Presenter> { (isThresholds: Boolean) -> CardManagePresenter(get(), get(), get(), isThresholds) }
    factory<ThresholdsBalanceContract.Presenter> { (cardId: String, isCompanionCard: Boolean) ->
        ThresholdsBalancePresenter(get(), cardId, isCompanionCard, get())
    }
}
