/*
 * Shows the news web page once per installed version after an update. At subscription it reads the
 * NEWS_URL login parameter and the version codes. It stops when there is no previous version code,
 * no URL, or a flag already set for this version. Otherwise it sets that flag and emits one
 * Complete for NavigationKey.NEWS, whose bundle holds a WebViewConfig for GenericWebViewActivity.
 */
package fr.lantabex.pulsar.login.domain.onboarding.steps

import android.content.Context
import android.os.Bundle
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginParams
import fr.lantabex.pulsar.login.configuration.loginConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.domain.dao.AppVersionDao
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import io.reactivex.rxjava3.core.Observable

/**
 * After an update of the app, shows its news once: the page of the login parameter NEWS_URL,
 * when the server gives one.
 */
class NewsOnBoarding(
    private val context: Context,
    private val appVersionDao: AppVersionDao,
    private val userDisplayFeaturesDao: UserDisplayFeaturesDao,
    private val configuration: PulsarConfiguration
) : FeatureOnboarding {

    override val id: String = "NEWS"

    override fun onboardingSteps(): Observable<Any> = Observable.defer {
        val url = loginConfiguration(configuration).getParameter(LoginParams.NEWS_URL)
        // The key holds the installed version code, for example "NEWS_120" for version 120, so
        // each new version gets its own flag and shows the news again.
        val shown = id + "_" + appVersionDao.installedVersionCode
        // Any one of the three conditions is enough to skip the news. A blank URL counts as none,
        // so an empty parameter shows nothing.
        if (appVersionDao.previousVersionCode == null || url.isBlank() || userDisplayFeaturesDao.isDisplayed(shown)) {
            return@defer Observable.empty()
        }
        // The flag is set before emitting, so the page counts as shown even if the user leaves it
        // at once.
        userDisplayFeaturesDao.setDisplayed(shown, true)
        // The page title comes from resources, and the URL is used as the server gives it.
        val page = WebViewConfig(url, context.getString(R.string.login_news_title), WebViewType.STATELESS_WEB_VIEW_HEADER)
        Observable.just(
            Complete(
                NavigationKey.NEWS,
                NavigationParameters(navigationParameters = Bundle().apply {
                    putSerializable(GenericWebViewActivity.EXTRA_WEB_VIEW_CONFIG, page)
                })
            )
        )
    }
}
