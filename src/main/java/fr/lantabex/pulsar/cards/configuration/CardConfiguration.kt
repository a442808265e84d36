package fr.lantabex.pulsar.cards.configuration

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity
import fr.lantabex.pulsar.cards.ui.paymentmethod.CardPaymentMethodActivity
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * The cards module's flags: the cards tab itself, the payment-method withdrawal and the card
 * alerts and notifications.
 */
enum class CardFeatures : ConfigurationKey {
    CARD_ACTIVATE,
    CARD_FEATURE_PAYMENT_METHOD_WITHDRAWAL,
    CARD_FEATURE_ALERT_AND_NOTIFICATION;

    override fun getKey(): String? = null
}

/**
 * Module "cards" (the bottom navigation's cards tab looks for this id): the card management
 * serves its three keys; the limits key opens it on the selected card's limits. The payment
 * methods have their own key (the extra menu's payment method entry).
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "cards",
    description = stringFactoryOf(R.string.card_module_name),
    features = mapOf(
        CardFeatures.CARD_ACTIVATE to true,
        CardFeatures.CARD_FEATURE_PAYMENT_METHOD_WITHDRAWAL to false,
        CardFeatures.CARD_FEATURE_ALERT_AND_NOTIFICATION to false
    ),
    destinations = mapOf(
        NavigationKey.CARDS_MANAGE to CardManageActivity::class.java,
        NavigationKey.CARDS_THRESHOLDS to CardManageActivity::class.java,
        NavigationKey.CARDS_MANAGE_ECB to CardManageActivity::class.java,
        NavigationKey.CARDS_PAYMENT_METHOD to CardPaymentMethodActivity::class.java
    )
)

fun getCardModuleConfiguration(): ModuleConfiguration = moduleConfiguration
