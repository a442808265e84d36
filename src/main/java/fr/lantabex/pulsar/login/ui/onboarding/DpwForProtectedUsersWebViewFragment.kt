/*
 * A web-view fragment for the DPW screen with a toolbar menu of two items. When the options menu
 * is created, it inflates the DPW menu, sets the first title from menuTitles, and keeps the
 * SecurPass action item. Only then does it tell the presenter the view is ready. The presenter can
 * later call showMenuTitles, which shows that action with the second title; choosing the action
 * navigates to the SecurPass home through the router.
 */
package fr.lantabex.pulsar.login.ui.onboarding

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.core.view.MenuItemCompat
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewFragment
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import org.koin.android.ext.android.inject

internal class DpwForProtectedUsersWebViewFragment : GenericWebViewFragment(),
    DpwForProtectedUsersWebviewContract.View {

    private var toolbarMenuId: Int? = null
    private var actionItem: MenuItem? = null

    override val presenter: DpwForProtectedUsersWebviewContract.Presenter by inject()

    private val navigationRouter: NavigationRouter by inject()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.dpw_protected_users_menu, menu)
        // The DPW items are inflated before super is called, so the superclass receives a menu
        // that already holds them.
        super.onCreateOptionsMenu(menu, inflater)
        menuTitles?.let { titles ->
            titles[0]?.let {
                with(menu.findItem(R.id.dpw_menu_title)) {
                    title = it
                    MenuItemCompat.setContentDescription(this, it)
                }
            }
        }

        actionItem = menu.findItem(R.id.action_securpass)
        // The presenter is told last so that actionItem is already set. Before this point
        // actionItem is null, and showMenuTitles changes nothing because of the safe calls.
        presenter.onViewCreated()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when {
            item.itemId == R.id.action_securpass -> {
                openSecurPassHome()
                // Returns false after starting navigation, so the item is not reported as consumed
                // here.
                false
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun showMenuTitles() {
        menuTitles?.let { titles ->
            titles[1]?.let {
                actionItem?.isVisible = true
                actionItem?.title = it
                actionItem?.let { menuItem -> MenuItemCompat.setContentDescription(menuItem, it) }
            }
        }
    }

    override fun getToolbarMenuId(): Int? {
        return toolbarMenuId
    }

    override fun shouldDisplayMenu() = true

    private fun openSecurPassHome() {
        navigationRouter.navigate(requireActivity(), NavigationKey.SECURPASS_HOME)
    }

    companion object {

        fun newInstance(
            webViewConfig: WebViewConfig,
            postParams: String?
        ): DpwForProtectedUsersWebViewFragment {
            val fragment =
                DpwForProtectedUsersWebViewFragment()
            // The config and the nullable post parameters are stored in the fragment arguments
            // under these string keys.
            val args = bundleOf(
                "WEB_VIEW_CONFIG_PARCELABLE_KEY" to webViewConfig,
                "WEB_VIEW_POST_PARAMS_KEY" to postParams
            )
            fragment.arguments = args
            return fragment
        }
    }
}
