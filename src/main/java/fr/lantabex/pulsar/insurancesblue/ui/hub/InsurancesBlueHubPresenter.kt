/*
 * Supplies the hub screen with categories derived from the feature list in the insurance
 * configuration. It shows any message left in the use case's currentValue once and reports the
 * screen to Airship.
 */
package fr.lantabex.pulsar.insurancesblue.ui.hub

import fr.lantabex.pulsar.insurancesblue.configuration.insurancesBlueConfiguration
import fr.lantabex.pulsar.insurancesblue.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class InsurancesBlueHubPresenter(
    scheduler: SchedulerProvider,
    private val pulsarConfig: PulsarConfiguration,
    private val useCase: InsurancesUseCase,
    private val airshipProvider: AirshipProvider
) : AbstractPresenter<InsurancesBlueHubContract.View>(scheduler),
    InsurancesBlueHubContract.Presenter {

    /**
     * This is rebuilt from pulsarConfig on every read, so categories reflect the configuration at
     * call time.
     */
    private val configuration
        get() = insurancesBlueConfiguration(pulsarConfig)

    val categories: List<InsurancesHubCategory>
        get() = configuration.features.mapNotNull {
            InsurancesHubCategory.fromFeature(it)
        }

    override fun start() {
        super.start()
        view.showCategories(InsurancesHubModel(categories))
    }

    override fun consumeMessage() {
        // An empty currentValue means no pending message. Clearing it afterwards means the same
        // message is shown only once.
        if (useCase.currentValue.isNotEmpty()) {
            view.showMessage(useCase.currentValue)
        }
        useCase.currentValue = ""
    }

    override fun trackScreen() {
        airshipProvider.trackScreen("assurance_contrat")
    }
}
