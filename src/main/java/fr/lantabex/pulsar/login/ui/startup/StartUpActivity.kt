package fr.lantabex.pulsar.login.ui.startup

import android.os.Bundle
import fr.lantabex.pulsar.login.databinding.StartupActivityBinding
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.startup.StartUpLongClickController
import fr.lantabex.pulsar.sdk.utils.analytics.performance.ApplicationPerformanceManager
import fr.lantabex.pulsar.sdk.utils.analytics.performance.TimerKey
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * The start screen (the launcher, key LOGIN_STARTUP): the app's name and the sign-in button, which
 * starts the sign-in through the authentication provider the app registered with the SDK. A long
 * click on the name is handed to the app's StartUpLongClickController. The start-up timer stops
 * once this first screen shows.
 */
class StartUpActivity : AbstractActivity() {

    private val longClickController: StartUpLongClickController by inject()

    private val performanceManager: ApplicationPerformanceManager by inject()

    private var authentication: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        val binding = StartupActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.startupSignIn.setOnClickListener {
            authentication?.dispose()
            authentication = PulsarSDK.startAuthentication(this)
        }
        binding.startupTitle.setOnLongClickListener { longClickController.shouldInterceptLongClick(this) }
    }

    override fun onResume() {
        super.onResume()
        performanceManager.stopTimer(TimerKey.DISPLAY_START_UP)
    }

    override fun onDestroy() {
        authentication?.dispose()
        super.onDestroy()
    }
}
