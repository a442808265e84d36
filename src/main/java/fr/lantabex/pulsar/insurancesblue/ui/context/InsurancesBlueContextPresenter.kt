package fr.lantabex.pulsar.insurancesblue.ui.context

import fr.lantabex.pulsar.insurancesblue.R
import fr.lantabex.pulsar.insurancesblue.domain.model.ContextEntity
import fr.lantabex.pulsar.insurancesblue.domain.model.JetonReroutageEntity
import fr.lantabex.pulsar.insurancesblue.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * The partner flows. Pega: goes on with the given context, or registers one for the product type
 * and operation, then opens the form. Etna (consult, claims): asks a rerouting token for the
 * partner's page, then opens it with the token. When the form ends, its message becomes the
 * pending message of the insurances hub, the partner session ends, and the flow finishes.
 */
internal class InsurancesBlueContextPresenter(
    schedulerProvider: SchedulerProvider,
    private val parameters: InsurancesParameters,
    private val useCase: InsurancesUseCase
) : AbstractPresenter<InsurancesBlueContextContract.View>(schedulerProvider),
    InsurancesBlueContextContract.Presenter {

    override fun loadInitialData() {
        view.showLoading()
        val agencyCode = parameters.agencyCode.orEmpty()
        val contextId = parameters.contextId
        if (contextId != null) {
            view.goToPegaWebView(contextId, agencyCode)
            return
        }
        execute(
            useCase.sendContext(ContextEntity(parameters.agencyCode, parameters.pegaType, parameters.operation)),
            onSuccess = { context -> view.goToPegaWebView(context.id.orEmpty(), agencyCode) },
            onError = { view.showMessage(stringFactoryOf(R.string.insurances_flow_error)) }
        )
    }

    override fun loadForNavigationKey(navigationKey: NavigationKey?) {
        view.showLoading()
        val target = if (navigationKey == NavigationKey.INSURANCES_SINISTERS) TARGET_CLAIMS else TARGET_CONSULT
        execute(
            useCase.submitReroutingToken(JetonReroutageEntity(PARTNER_ETNA, target)),
            onSuccess = { token -> view.goToEtnaWebView(token.url.orEmpty(), mapOf(PARAM_TOKEN to token.token.orEmpty())) },
            onError = { view.showMessage(stringFactoryOf(R.string.insurances_flow_error)) }
        )
    }

    override fun onFormResult(message: String?, goToSignature: Boolean) {
        useCase.currentValue = message.orEmpty()
        val finish = { view.finishFlow(goToSignature, message.orEmpty()) }
        execute(useCase.clearSession(), onComplete = finish, onError = { finish() })
    }

    private companion object {
        const val PARTNER_ETNA = "etna"
        const val TARGET_CONSULT = "consult"
        const val TARGET_CLAIMS = "claims"
        const val PARAM_TOKEN = "jeton"
    }
}
