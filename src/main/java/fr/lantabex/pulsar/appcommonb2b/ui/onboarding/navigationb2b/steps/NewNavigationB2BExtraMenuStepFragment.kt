/*
 * Runs the onboarding tutorial step over the extra menu, building its rows from the extra menu
 * features that are enabled in the configuration. populateContent fills the title texts, installs
 * the adapter and scrolls the list. createAdapter also stores the feature list in
 * extraMenuFeatures, which scrollPosition and showContact read later. SHOW_CONTACT places a title
 * above the contact row and advances after four seconds; SHOW_ACCOUNT shows a callout and waits
 * until a menu item is selected.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps

import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.appcommon.configuration.findExtraMenuModule
import fr.lantabex.pulsar.appcommon.databinding.ExtraMenuActivityBinding
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuItem
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuStepAdapter
import fr.lantabex.pulsar.appcommon.ui.extra.enabledExtraMenuFeatures
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialStepContract
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialTemplateFragment
import fr.lantabex.pulsar.appcommon.ui.onboarding.common.ExtraMenuTutorialStepFragment
import fr.lantabex.pulsar.appcommonb2b.R
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.extraPresenterQualifier
import fr.lantabex.pulsar.ui.recyclerview.configureLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.utils.fadeIn
import fr.lantabex.pulsar.ui.utils.fadeOut
import org.koin.android.ext.android.inject
import timber.log.Timber

class NewNavigationB2BExtraMenuStepFragment :
    ExtraMenuTutorialStepFragment<NewNavigationB2BExtraMenuStepFragment.Substeps, ExtraMenuActivityBinding>() {

    /**
     * Koin resolves this under extraPresenterQualifier, so this step gets its own presenter
     * binding.
     */
    private val presenterLazy: TutorialStepContract.Presenter by inject(qualifier = extraPresenterQualifier)

    private val bindingLazy by lazy { ExtraMenuActivityBinding.inflate(layoutInflater) }

    /**
     * Assigns extraMenuFeatures as a side effect, and the assignment must happen before
     * scrollPosition or showContact reads the list.
     */
    private fun createAdapter() = run {
        extraMenuFeatures = pulsarConfiguration.findExtraMenuModule().enabledExtraMenuFeatures()

        GenericRecyclerViewAdapter(
            extraMenuFeatures.map {
                ExtraMenuStepAdapter(
                    item = ExtraMenuItem(
                        title = getString(it.titleRes),
                        description = getString(it.descriptionRes),
                        iconRes = it.iconRes,
                        pulsarRef = it.navigationKey
                    )
                )
            }
        )

    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        // The adapter is set first because reading scrollPosition needs the extraMenuFeatures that
        // createAdapter has just stored.
        recyclerView.adapter = createAdapter()
        recyclerView.configureLayoutManager()
        recyclerView.scrollToPosition(scrollPosition)

    }

    private fun showAccount() {
        showCallout(
            R.string.new_navigation_extra_menu_account_text,
            TutorialTemplateFragment.ArrowPosition.LEFT
        )
        highlightView(R.id.new_navigation_extra_menu_account, true)
        // Selecting any item in menuView calls presenter.next; returning true reports that the
        // selection was handled.
        menuView.setOnItemSelectedListener { onMenuItemSelected(item = it) }
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        presenter.next()
        return true
    }

    private fun showContact() {
        try {
            // indexOf gives −1 when the contact feature is not enabled. An
            // IndexOutOfBoundsException from this lookup goes to the catch below.
            val focus = binding.recyclerView.focusOnItem(extraMenuFeatures.indexOf(ExtraMenuFeatures.EXTRA_MENU_FEATURE_CONTACT))
            overlayBinding.apply {
                tutoTitle.setText(R.string.new_navigation_extra_menu_contact_text)
                // Puts the title three title heights above the row. Example: with a row top of 900
                // and a title height of 40, y is 780.
                tutoTitle.y = (
                        focus.top
                                - tutoTitle.height * 3
                        ).toFloat()
                tutoTitle.fadeIn().start()
                if (tutoIndicator.visibility == View.VISIBLE) tutoIndicator.fadeOut().start()
                tutoBubble.visibility = View.GONE
                // The bullet animation and the delayed hide both last 4000 ms, so the title
                // disappears just as the progress animation ends.
                progressBullets.animateProgress(4_000L).start()
                runDelayed(4_000L) {
                    overlayBinding.tutoTitle.visibility = View.GONE
                    nextStep()
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            Timber.w("Contact is not visible")
            // The step is still advanced, so the tutorial continues even without a contact row to
            // point at.
            nextStep()
        }
    }

    /**
     * Scrolls so the contact row sits about three rows below the top. Example: an index of 7 gives
     * 4; an index of 2, or −1 when the row is absent, gives 0.
     */
    override val scrollPosition: Int
        get() = (extraMenuFeatures.indexOf(ExtraMenuFeatures.EXTRA_MENU_FEATURE_CONTACT) - 3).coerceAtLeast(0)

    override fun populateContent() {
        binding.apply {
            title.text = getString(R.string.new_navigation_extra_menu_title)
            subtitle.text = getString(R.string.new_navigation_extra_menu_subtitle)
            content.visibility = View.VISIBLE
            setupRecyclerView(recyclerView)
        }
        // Bullet 4 follows the documents step's bullet 3.
        overlayBinding.progressBullets.setSelectedBulletIndex(4)
        overlayBinding.progressBullets.visibility = View.VISIBLE
    }

    override fun showStep(step: Substeps) {
        when (step) {
            Substeps.SHOW_CONTACT  -> showContact()
            Substeps.SHOW_ACCOUNT  -> showAccount()
        }
    }

    /**
     * Contact comes before account, and the account substep only advances when a menu item is
     * selected.
     */
    enum class Substeps {
        SHOW_CONTACT, SHOW_ACCOUNT
    }

    override val binding: ExtraMenuActivityBinding
        get() = bindingLazy
    override val presenter: TutorialStepContract.Presenter
        get() = presenterLazy
}
