/*
 * Android screen shown when SecurPass cannot be activated; it renders only what the presenter
 * pushes through updateUI and carries out the navigation the presenter asks for. initView inflates
 * the view binding and sets it as content, and button clicks are forwarded back to the presenter,
 * which decides the next step. openCardsManage, openComingSoon and openContact finish the activity
 * after launching their target, so back does not return here, while navigateTo and openStore leave
 * it open.
 */
package fr.lantabex.pulsar.securpass.ui.ineligible

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.platform.StoreProvider
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.comingsoon.ComingSoonActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.openSecurPassContact
import fr.lantabex.pulsar.sdk.ui.deeplink.DeepLink
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.android.setTextStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.databinding.SecurPassIneligibleBinding
import fr.lantabex.pulsar.securpass.ui.controller.displaySecurPassUnavailable
import fr.lantabex.pulsar.ui.utils.applyScrollablePadding
import fr.lantabex.pulsar.ui.utils.setOnDebouncedClickListener
import timber.log.Timber
import org.koin.android.ext.android.inject

/**
 * Ineligible screen used when securpass cannot be activated
 */
class SecurPassIneligibleActivity : MvpActivity<SecurPassIneligibleContract.View, SecurPassIneligibleContract.Presenter>(),
    SecurPassIneligibleContract.View {

    override fun navigateTo(deepLink: DeepLink, intent: Intent) {
        try {
            // Each parameter pair is formatted through a string resource and appended to the path;
            // when parameters is null, orEmpty yields an empty suffix and only the path remains.
            val deepLinkUrl = deepLink.path + deepLink.parameters?.joinToString("") {
                getString(R.string.securpass_deeplink_parameter, it.first, it.second)
            }.orEmpty()
            val url = getString(R.string.securpass_deeplink_url, getString(R.string.securpass_deeplink_scheme), deepLinkUrl)
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }.also {
                startActivity(it)
            }
        } catch (exception: Exception) {
            // If building or starting the view intent fails, for example because no activity
            // handles the URL, the error is logged and the caller's fallback intent is started
            // instead.
            Timber.e(exception)
            startActivity(intent)
        }
    }

    override fun openCardsManage() {
        navigationRouter.navigate(this, NavigationKey.CARDS_MANAGE)
        finish()
    }

    override fun openComingSoon() {
        Intent(this, ComingSoonActivity::class.java).also {
            startActivity(it, null)
        }
        finish()
    }

    override val menuResId: Int? = R.menu.securpass_ineligible
    private val storeProvider: StoreProvider by inject()
    /**
     * Inflated on first access, which initView triggers; NONE skips locking, so access is expected
     * from a single thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SecurPassIneligibleBinding.inflate(layoutInflater) }
    override val presenter: SecurPassIneligibleContract.Presenter by inject()

    override fun updateUI(
        closeVisible: Boolean,
        image: Int,
        title: StringFactory,
        description: StringFactory,
        firstActionName: StringFactory,
        secondActionName: StringFactory?,
    ) {
        binding.dock.applyScrollablePadding(binding.scrollView)
        // isInvisible keeps the toolbar's layout space when hidden, so the content does not shift
        // between states.
        binding.toolbar.isInvisible = !closeVisible
        binding.image.setImageResource(image)
        binding.title.setTextStringFactory(title)
        binding.description.setTextStringFactory(description)
        binding.primaryButton.setTextStringFactory(firstActionName)
        // The secondary button is shown only when a label is given.
        binding.secondaryButton.isVisible = secondActionName != null
        binding.secondaryButton.setTextStringFactory(secondActionName)
        // Listeners are reset on every updateUI call and only forward to the presenter, which
        // holds the decision logic.
        binding.primaryButton.setOnDebouncedClickListener { presenter.onPrimaryActionClick() }
        binding.secondaryButton.setOnDebouncedClickListener { presenter.onSecondaryActionClick() }
    }

    override fun displayServiceUnavailable() {
        // The activity finishes once the unavailable message's callback fires.
        this.displaySecurPassUnavailable {
            finish()
        }
    }

    override fun openContact() {
        openSecurPassContact()
        finish()
    }

    override fun openStore(appPackage: String) {
        storeProvider.openStore(this, appPackage)
    }

    override fun close() {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
    }
}
