package fr.lantabex.pulsar.login.ui.tpp.aisp

import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.sdk.authentication.datasource.model.TppParameters
import fr.lantabex.pulsar.sdk.authentication.pisp.App2AppServiceCaller
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.stubs.signin.SignInService
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * App-to-app sign-in of an account-reading third party: reads its name from the sign-in service
 * and hands its parameters to the sign-in, which builds the redirect once signed in.
 */
internal class LoginAispPresenter(
    scheduler: SchedulerProvider,
    private val loginUseCase: LoginUseCase,
    private val configuration: PulsarConfiguration,
    private val signInService: SignInService,
    private val serviceCaller: App2AppServiceCaller
) : AbstractPresenter<LoginAispContract.View>(scheduler), LoginAispContract.Presenter {

    private var clientId: String? = null

    override suspend fun fetchTppName(uri: String, bankCode: String): StringFactory? {
        val id = clientId ?: android.net.Uri.parse(uri).getQueryParameter("client_id") ?: return null
        return serviceCaller.fetchTppName(signInService.tppNameUrl(id, bankCode).toHttpUrl(), bankCode)
    }

    override fun setTppParameters(tppParameters: TppParameters) {
        clientId = tppParameters.clientId
        loginUseCase.tppParameters = tppParameters
    }

    override fun isAispEnabled(): Boolean = configuration.isFeatureEnabled(LoginFeatures.AISP)
}
