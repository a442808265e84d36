package fr.lantabex.pulsar.sdk.ui

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import org.koin.android.ext.android.inject
import kotlin.properties.ReadOnlyProperty

/**
 * Base of every screen. onCreate calls [initView], where the screen sets its content view; once
 * creation is complete (onPostCreate) [onCreateComplete] runs. The toolbar is the first
 * androidx Toolbar of the content view, set up by [setupToolbar]; its up button calls
 * [onNavigateBack]. The options menu is [menuResId], shown while [isMenuEnabled].
 */
abstract class AbstractActivity : AppCompatActivity() {

    protected val navigationRouter: NavigationRouter by inject()

    protected val tagManager: TagManager by inject()

    protected val appConfiguration: PulsarConfiguration by inject()

    /**
     * The key this screen was opened with through NavigationRouter, null when it was opened
     * otherwise.
     */
    open val navigationKey: NavigationKey?
        get() = intent?.getSerializableExtra(NavigationRouter.EXTRA_NAVIGATION_KEY) as? NavigationKey

    open val menuResId: Int? = null

    open var isMenuEnabled: Boolean = true

    /**
     * The id of the view that holds the screen's main content.
     */
    open val containerId: Int = View.NO_ID

    /**
     * The part of the app the screen belongs to, null for none.
     */
    open val sessionFrameName: SessionFrameName? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onCreateComplete(savedInstanceState)
    }

    /**
     * Builds the screen: content view, toolbar and listeners.
     */
    protected open fun initView(savedInstanceState: Bundle?) = Unit

    /**
     * Runs after onCreate, including the subclass's own onCreate code.
     */
    protected open fun onCreateComplete(savedInstanceState: Bundle?) = Unit

    /**
     * Makes the content view's first Toolbar the action bar. The up button is shown when
     * isBackNavigationEnabled; the title is shown when isTitleVisible.
     */
    protected fun setupToolbar(isBackNavigationEnabled: Boolean = true, isTitleVisible: Boolean = true) {
        findViewById<View>(android.R.id.content)?.findToolbar()?.let(::setSupportActionBar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(isBackNavigationEnabled)
            setDisplayShowTitleEnabled(isTitleVisible)
        }
    }

    /**
     * Draws the screen behind the system bars, then pads the content view so that it stays clear
     * of the status bar when hasStatusBar and of the navigation bar when hasNavBar.
     */
    protected fun setupSystemBars(hasStatusBar: Boolean = true, hasNavBar: Boolean = true) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val content = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: return
        ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                top = if (hasStatusBar) bars.top else 0,
                bottom = if (hasNavBar) bars.bottom else 0
            )
            insets
        }
    }

    /**
     * Called by the toolbar's up button; goes back by default.
     */
    open fun onNavigateBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        onNavigateBack()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuResId?.let { menuInflater.inflate(it, menu) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        for (index in 0 until menu.size()) {
            menu.getItem(index).isEnabled = isMenuEnabled
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) onSupportNavigateUp() else super.onOptionsItemSelected(item)

    /**
     * Shows a message dialog built from messageOptions, with the buttons of actionOptions.
     */
    fun showMessage(messageOptions: MessageOptions, actionOptions: ActionOptions = ActionOptions()) {
        AlertDialog.Builder(this).apply {
            messageOptions.iconId?.let(::setIcon)
            messageOptions.title?.let { setTitle(it.interpret(context)) }
            setMessage(
                listOfNotNull(messageOptions.body, messageOptions.subMessage)
                    .joinToString("\n\n") { it.interpret(context) }
            )
            setPositiveButton((actionOptions.textChoice ?: messageOptions.closeButtonText)?.interpret(context) ?: getString(android.R.string.ok)) { dialog, _ ->
                actionOptions.choice(dialog)
            }
            actionOptions.abort?.let { abort ->
                setNegativeButton(actionOptions.textAbort?.interpret(context) ?: getString(android.R.string.cancel)) { dialog, _ ->
                    abort(dialog)
                }
            }
            actionOptions.cancel?.let { cancel -> setOnCancelListener { cancel() } }
        }.show()
    }

    /**
     * Shows throwable's message in a dialog whose button runs onPositiveButtonClick.
     */
    fun displayGenericError(
        throwable: Throwable,
        onPositiveButtonClick: DialogInterface.() -> Unit = { dismiss() }
    ) {
        AlertDialog.Builder(this)
            .setMessage(throwable.localizedMessage ?: throwable.toString())
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.onPositiveButtonClick() }
            .show()
    }

    open fun showError(throwable: Throwable) = displayGenericError(throwable)

    /**
     * Tells that the screen's content can't be shown: title and message, with an illustration,
     * under screenTitle as the screen's title when given.
     */
    open fun showErrorScreen(
        title: StringFactory,
        message: StringFactory,
        @DrawableRes illustration: Int? = null,
        screenTitle: StringFactory? = null
    ) {
        screenTitle?.let { setTitle(it.interpret(this)) }
        showMessage(MessageOptions(title = title, body = message, iconId = illustration))
    }

    open fun close() = finish()

    /**
     * Asked by the session time-out handling before it leaves the screen: true when the screen
     * has handled the time-out itself (for example by asking the user), false to let the
     * default handling leave it.
     */
    open fun onTimeoutSettings(): Boolean = false

    /**
     * Reads the intent extra key, default when it is absent.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    protected fun <T> param(key: String, default: T? = null): ReadOnlyProperty<Activity, T> =
        ReadOnlyProperty { activity, _ -> (activity.intent?.extras?.get(key) ?: default) as T }

    private fun View.findToolbar(): Toolbar? = when (this) {
        is Toolbar -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findToolbar() }
        else -> null
    }
}
