package fr.lantabex.pulsar.sdk.ui.interstitial

import android.os.Bundle
import android.widget.FrameLayout
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * Shows the interstitial of the code in EXTRA_INTERSTITIAL_CODE with the first registered
 * handler that shows it, acknowledging EXTRA_NOTIFICATION_ACK_ID ("" for none); closes at once
 * when no handler does.
 */
class InterstitialActivity : AbstractActivity() {

    override val containerId: Int = CONTAINER_ID

    override fun initView(savedInstanceState: Bundle?) {
        val code = intent.getStringExtra(EXTRA_INTERSTITIAL_CODE).orEmpty()
        val handler = PulsarSDK.interstitialHandlers.firstOrNull { it.canHandle(code) } ?: return finish()
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        if (savedInstanceState == null) {
            val fragment = handler.createFragment(intent.getStringExtra(EXTRA_NOTIFICATION_ACK_ID).orEmpty())
            supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commitNow()
        }
    }

    companion object {
        const val EXTRA_INTERSTITIAL_CODE = "EXTRA_INTERSTITIAL_CODE"
        const val EXTRA_NOTIFICATION_ACK_ID = "EXTRA_NOTIFICATION_ACK_ID"
        private const val CONTAINER_ID = 0x7f0a7001
    }
}
