/*
 * Runs the insurance context screen. When the presenter is first used, it is built from values
 * read off the launching intent; a missing Pega type or operation is filled in from the navigation
 * key. After that, initView asks the presenter to load either by navigation key or by default. The
 * presenter then drives the screen through loading, message, web view and finish calls. Both web
 * view paths share one result launcher, and its outcome goes back to the presenter through
 * onFormResult.
 */
package fr.lantabex.pulsar.insurancesblue.ui.context

import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts

import fr.lantabex.pulsar.insurancesblue.R
import fr.lantabex.pulsar.insurancesblue.databinding.InsurancesContextActivityBinding
import fr.lantabex.pulsar.insurancesblue.domain.model.PartnerOperationEnum
import fr.lantabex.pulsar.insurancesblue.ui.controller.InsurancesIntentHelper
import fr.lantabex.pulsar.insurancesblue.ui.controller.NavigationHelper
import fr.lantabex.pulsar.insurancessdk.domain.model.PegaTypeEnum
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.openWebView
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.subscription.ui.controller.putEndFormMessage

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class InsurancesBlueContextActivity :
    MvpActivity<InsurancesBlueContextContract.View, InsurancesBlueContextContract.Presenter>(),
    InsurancesBlueContextContract.View {

    /**
     * Koin's inject is lazy, so the intent and navigationKey are read only when the presenter is
     * first accessed, for example from initView, and not at construction.
     */
    override val presenter: InsurancesBlueContextContract.Presenter by inject {
        parametersOf(
            InsurancesParameters(
                readAgencyCode(),
                resolvePegaType(),
                readContextId(),
                resolveOperation()
            )
        )
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires. When the result has no data intent, the message is null and
     * orFalse turns the missing signature flag into a Boolean.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            presenter.onFormResult(
                result.data?.let { NavigationHelper.getEndFormMessage(it) },
                result.data?.let { NavigationHelper.getGoToSignature(it) }.orFalse()
            )
        }

    /**
     * Unsynchronized lazy. It inflates on first use, which happens in initView through
     * setContentView.
     */
    private val binding: InsurancesContextActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        InsurancesContextActivityBinding.inflate(layoutInflater)
    }

    private fun readAgencyCode() = InsurancesIntentHelper.getAgencyCode(intent)

    // Falls back to the navigation key when the intent carries no Pega type
    private fun resolvePegaType(): String =
        InsurancesIntentHelper.getPegaType(intent) ?: when (navigationKey) {
            NavigationKey.SUBSCRIPTION_INSURANCE_CAR -> PegaTypeEnum.CAR.value
            NavigationKey.SUBSCRIPTION_INSURANCE_MOTORCYCLE -> PegaTypeEnum.MOTORCYCLE.value
            // For example, with no Pega type in the intent, INSURANCES_SERVICES resolves to HOUSE,
            // the same as SUBSCRIPTION_INSURANCE_HOUSE.
            NavigationKey.SUBSCRIPTION_INSURANCE_HOUSE, NavigationKey.INSURANCES_SERVICES -> PegaTypeEnum.HOUSE.value
            else -> PegaTypeEnum.OTHER.value
        }

    private fun readContextId() = InsurancesIntentHelper.getContextId(intent)

    // Falls back to the navigation key when the intent carries no operation
    private fun resolveOperation(): String =
        InsurancesIntentHelper.getOperation(intent) ?: when (navigationKey) {
            NavigationKey.SUBSCRIPTION_INSURANCE_CAR, NavigationKey.SUBSCRIPTION_INSURANCE_MOTORCYCLE, NavigationKey.SUBSCRIPTION_INSURANCE_HOUSE, NavigationKey.INSURANCES_SIMULATIONS_CONSULT -> PartnerOperationEnum.SUBSCRIBE.value
            NavigationKey.INSURANCES_SERVICES -> PartnerOperationEnum.SERVICE.value
            // Any other key, such as INSURANCES_CONSULT_ETNA, gives an empty operation string.
            NavigationKey.INSURANCES_CONSULT_PEGA -> PartnerOperationEnum.OPEN.value
            else -> ""
        }

    /**
     * The signature navigation starts before the activity finishes. A result with code 155 is set
     * only when the message is non-empty; otherwise the activity closes without setting one.
     */
    override fun finishFlow(goToSignature: Boolean, endFormMessage: String) {
        if (goToSignature) {
            navigationRouter.navigate(this, NavigationKey.REQUESTS_SIGN_LIST)
        }
        if (endFormMessage.isNotEmpty()) {
            // Reuses the launching intent, so the caller gets back its own extras plus the end
            // message.
            val returnIntent = intent
            returnIntent.putEndFormMessage(endFormMessage)
            setResult(155, returnIntent)
        }
        finish()
    }

    /**
     * The web view opens only in the loader's hide callback, and its result returns through
     * resultLauncher.
     */
    override fun goToEtnaWebView(url: String, postParams: Map<String, String>) {
        binding.loader.hide {
            this@InsurancesBlueContextActivity.openWebView(
                url,
                getString(R.string.insurances_webview_title),
                WebViewType.STATELESS_WEB_VIEW_HEADER,
                postParams = postParams,
                resultLauncher = resultLauncher
            )
        }
    }

    /**
     * The operation is resolved again from the intent or navigation key rather than passed in by
     * the presenter.
     */
    override fun goToPegaWebView(contextId: String, agencyCode: String) {
        binding.loader.hide {
            NavigationHelper.startPegaFlow(
                this,
                contextId,
                resolveOperation(),
                agencyCode,
                resultLauncher
            )
        }
    }

    override fun showLoading() {
        binding.loader.showWithMessage(getString(R.string.insurances_loading))
    }

    override fun showMessage(message: StringFactory) {
        binding.loader.showMessage(message.interpret(this))
    }

    /**
     * Only the ETNA consult and sinisters keys load by navigation key; any other key, or a null
     * one, falls to loadInitialData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, false)
        when (navigationKey) {
            NavigationKey.INSURANCES_CONSULT_ETNA, NavigationKey.INSURANCES_SINISTERS -> presenter.loadForNavigationKey(
                navigationKey
            )

            else -> presenter.loadInitialData()
        }
    }
}
