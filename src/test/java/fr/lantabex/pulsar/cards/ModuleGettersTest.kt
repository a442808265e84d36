/*
 * Loads the card, coach, contact, loyalty and getGmsModule Koin modules together under the bank
 * rule and resolves several presenters and a receiver from the combined graph, so a definition
 * that cannot be satisfied fails here. It then checks the merged configuration for the cards
 * module id and one cards feature, and checks that three navigation keys point to the same screen.
 */
package fr.lantabex.pulsar.cards

import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.getCardModule
import fr.lantabex.pulsar.cards.configuration.getCardModuleConfiguration
import fr.lantabex.pulsar.cards.ui.thresholds.balance.ThresholdsBalanceContract
import fr.lantabex.pulsar.coach.configuration.getCoachModule
import fr.lantabex.pulsar.coach.configuration.getCoachModuleConfiguration
import fr.lantabex.pulsar.coach.ui.notifications.accountamount.CoachNotificationsAccountAmountSettingsContract
import fr.lantabex.pulsar.configuration.getGmsModule
import fr.lantabex.pulsar.contact.configuration.getContactModule
import fr.lantabex.pulsar.contact.configuration.getContactModuleConfiguration
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionContract
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendContract
import fr.lantabex.pulsar.loyaltyblue.configuration.getLoyaltyBlueInjectionModule
import fr.lantabex.pulsar.loyaltyblue.configuration.getModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.notification.AirshipNotificationReceiver
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Job 9: the getters the app calls load together, give what the app and the screens get from
 * them, and the cards module carries the id the cards tab looks for.
 */
@RunWith(RobolectricTestRunner::class)
class ModuleGettersTest {

    @get:Rule
    val bank = PulsarStandIn({
        listOf(
            getCardModule(), getCoachModule(), getContactModule(), getLoyaltyBlueInjectionModule(), getGmsModule(),
            module {
                // A do-nothing AirshipProvider, built from a lambda, fills that dependency so the
                // notification receiver can be resolved.
                single<AirshipProvider> { AirshipProvider { } }
            }
        )
    }, { listOf(getCardModuleConfiguration(), getCoachModuleConfiguration(), getContactModuleConfiguration(), getModuleConfiguration()) })

    @Test
    fun gettersLoadTogetherAndGiveTheAppsObjects() {
        // Each get resolves the whole dependency chain of its type. The results are discarded,
        // because only successful resolution is checked.
        with(GlobalContext.get()) {
            // The injection parameters are passed as given, "CB001" and false here and -1 for the
            // coach presenter, matching what those definitions take.
            get<ThresholdsBalanceContract.Presenter> { parametersOf("CB001", false) }
            get<CoachNotificationsAccountAmountSettingsContract.Presenter> { parametersOf(-1) }
            get<ReportBugIssueDescriptionContract.Presenter>()
            get<ReportBugSendContract.Presenter>()
            get<AirshipNotificationReceiver>()
        }
        // bank.configuration is the merged configuration from the rule, so this checks that the
        // cards module took part in it.
        assertTrue(bank.configuration.moduleConfigurations.any { it.moduleId == "cards" })
        assertTrue(bank.configuration.isFeatureEnabled(CardFeatures.CARD_ACTIVATE))
        // A fresh card module configuration is read here, and all three keys must resolve to
        // CardManageActivity by simple class name.
        listOf(NavigationKey.CARDS_MANAGE, NavigationKey.CARDS_THRESHOLDS, NavigationKey.CARDS_MANAGE_ECB).forEach {
            assertEquals("CardManageActivity", getCardModuleConfiguration().destinations[it]?.simpleName)
        }
    }
}
