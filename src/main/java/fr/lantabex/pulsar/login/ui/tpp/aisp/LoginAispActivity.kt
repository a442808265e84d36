/*
 * Handles an incoming AISP link by reading the client, redirect, state and bank code from its URI
 * and passing them to the presenter. It then either shows a list of apps the link can open in or
 * goes straight to the sign-in screen. The sign-in screen is started through an activity-result
 * launcher whose result reaches handleLoginResult, which opens the returned redirect URI or just
 * closes. A missing link, disabled AISP or a parsing error cancels and finishes this activity
 * along with those below it that share its affinity. Coroutines run on the main thread under one
 * job that is cancelled in onDestroy.
 */
package fr.lantabex.pulsar.login.ui.tpp.aisp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import fr.lantabex.pulsar.login.configuration.isAppChooserEnabled
import fr.lantabex.pulsar.login.databinding.LoginAispActivityBinding
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.tpp.adapter.TppAppItemAdapter
import fr.lantabex.pulsar.login.ui.tpp.utils.findTppApps
import fr.lantabex.pulsar.login.ui.tpp.utils.toItemAdapters
import fr.lantabex.pulsar.sdk.authentication.datasource.model.TppParameters
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber

class LoginAispActivity :
    MvpActivity<LoginAispContract.View, LoginAispContract.Presenter>(),
    LoginAispContract.View,
    CoroutineScope {

    /**
     * This is the parent of every coroutine launched here, so cancelling it stops a pending
     * fetchTppName before its code touches a destroyed view.
     */
    private val job = Job()

    /**
     * The Main dispatcher lets the launched block update views after it suspends.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    companion object {}

    override val presenter: LoginAispContract.Presenter by inject()

    /**
     * Unsynchronized lazy is used because the binding is only touched from main-thread callbacks.
     */
    private val binding: LoginAispActivityBinding by lazy(NONE) {
        LoginAispActivityBinding.inflate(layoutInflater)
    }

    private val informationProvider by inject<InformationProvider>()

    private val adapter = GenericRecyclerViewAdapter<TppAppItemAdapter>()

    /**
     * The launcher is registered as a field initializer because registration has to happen before
     * the activity starts. The callback forwards the result code and data unchanged.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleLoginResult(it.resultCode, it.data)
    }

    private var tppFlowActive: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        binding.recyclerView.setAdapter(adapter)
        // The loading state stays until the app list is shown or a sign-in result arrives, and
        // each hideLoading block swaps which panel is visible.
        binding.toaster.showLoading()
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        super.onCreateComplete(savedInstanceState)
        // There are three exits to finishAll: no data URI, AISP disabled, or an exception while
        // parsing. The try only covers the synchronous part before launch, so errors thrown inside
        // the launched coroutine are not caught here.
        intent.data?.let {
            if (presenter.isAispEnabled()) {
                try {
                    initAuthenticationData(it)
                } catch (t: Throwable) {
                    finishAll()
                }
            } else {
                finishAll()
            }
        } ?: finishAll()
    }

    private fun initAuthenticationData(uri: Uri) {
        // error() throws an IllegalStateException, which onCreateComplete catches and turns into a
        // cancelled finish.
        val clientId = uri.getQueryParameter("client_id") ?: error("Client ID manquant")

        val redirectUri = uri.getQueryParameter("redirect_uri") ?: error("URI de redirection manquante")

        val loginHint = uri.getQueryParameter("login_hint")
        val state = uri.getQueryParameter("state")
        val bankCode = uri.parseBankCode()
        val baseUri = "${uri.scheme}://${uri.host}${uri.path}"
        // An absent flag, or any value other than a case-insensitive "true", gives false.
        val displayTppChooser = uri.getQueryParameter("bpce_display_chooser_app")?.toBoolean().orFalse()

        val tppParameters = TppParameters(baseUri, clientId, redirectUri, state)

        Timber.d("TPP connection: login=$loginHint, bank code=$bankCode, parameters=$tppParameters")

        launch {
            // A null name is tolerated and is left out of the sign-in intent.
            val tppName = presenter.fetchTppName(uri.toString(), bankCode)?.interpret(this@LoginAispActivity)

            presenter.setTppParameters(tppParameters)

            // The chooser needs both the URI flag and the app configuration to allow it.
            val displayChooser = displayTppChooser && isAppChooserEnabled(appConfiguration)
            val activityIntent = Intent(Intent.ACTION_VIEW, uri)

            val tpp = findTppApps(
                displayChooser,
                activityIntent,
                uri,
                packageManager,
                packageName,
                this@LoginAispActivity,
                informationProvider
            )

            // With no candidate apps, the choice step is skipped and sign-in opens directly.
            if (tpp.isNotEmpty()) {
                // Every row runs the same navigation with the same login, bank code and name.
                val tppAdapter = tpp.toItemAdapters(this@LoginAispActivity) {
                    navigateToLogin(loginHint, bankCode, tppName)
                }
                binding.toaster.hideLoading {
                    binding.returnTpp.visibility = View.GONE
                    binding.chooseTpp.visibility = View.VISIBLE

                    adapter.setItems(tppAdapter)
                }
                tagManager.trackPage(
                    "apptoapp_application_Pageload_apptoapp_choixapplicationaouvrir"
                )
            } else {
                navigateToLogin(loginHint, bankCode, tppName)
            }
        }
    }

    private fun finishAll() {
        // The caller gets RESULT_CANCELED before the activities are finished.
        setResult(Activity.RESULT_CANCELED)
        finishAffinity()
    }

    // The bank code is read from characters 4 to 9 of the host, with a default code when they are not all digits
    private fun Uri.parseBankCode() = host?.let {
        // substring(4, 9) takes the five characters at indices 4 to 8. For example, a host
        // "abcd30004xyz" gives "30004". A host shorter than nine characters throws, and a null
        // host raises error; both are caught in onCreateComplete.
        val substring = it.substring(4, 9).let { code ->
            if (code.matches(Regex("^[0-9]+$"))) {
                code
            } else {
                "13135"
            }
        }
        substring
    } ?: error("Code établissement manquant")

    fun navigateToLogin(
        login: String?,
        bankCode: String,
        tppName: String?
    ) {
        // Login and TPP name are added only when non-null. The authentication type is sent as an
        // enum ordinal, so the receiver must decode it by position.
        launcher.launch(
            Intent(this, LoginActivity::class.java).apply {
                login?.let {
                    putExtra("EXTRA_USER_LOGIN", it)
                }
                putExtra("EXTRA_BANK_CODE", bankCode)
                putExtra("EXTRA_AUTHENTICATION_TYPE", AuthenticationType.TPP_AISP.ordinal)
                tppName?.let {
                    putExtra("TPP_NAME", it)
                }
            }
        )
    }

    override fun isTppFlowActive() = tppFlowActive

    /**
     * The result code is ignored, and only whether EXTRA_REDIRECT is present decides the outcome.
     */
    override fun handleLoginResult(resultCode: Int, data: Intent?) {
        binding.toaster.hideLoading {
            binding.chooseTpp.visibility = View.GONE
            binding.returnTpp.visibility = View.VISIBLE
            val redirectUri: String? = data?.getStringExtra("EXTRA_REDIRECT")
            if (redirectUri != null) {
                Timber.d("Redirect uri is $redirectUri")
                val tpp = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(redirectUri)
                )
                // NEW_TASK makes the redirect target open in its own task, which survives the
                // finishAffinity that follows.
                tpp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(tpp)
                finishAffinity()
            } else {
                finishAffinity()
            }
        }
    }
}
