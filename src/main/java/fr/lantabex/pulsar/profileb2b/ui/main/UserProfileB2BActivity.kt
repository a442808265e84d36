/*
 * Sets the layout, subscribes to the view model's states and effects, then asks it to load the
 * contact information. States go to render, which switches between a message view and the content
 * view. Content fills the four detail fields and rebuilds the contact rows from state.contacts.
 * E-mail and mobile rows send taps back to the view model, which answers with an effect handled in
 * onEffect.
 */
package fr.lantabex.pulsar.profileb2b.ui.main

import androidx.core.app.ActivityCompat
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.profileb2b.R
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.EmailEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.MobilePhoneEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.SectionEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserProfileEntry
import fr.lantabex.pulsar.profilesdk.ui.media.email.help.EmailOperatoryModeActivity
import fr.lantabex.pulsar.profilesdk.ui.media.email.main.EmailUpdateActivity
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The B2B user's profile: details (name, identifier, bank, company) and the professional e-mail
 * and mobile, each row leading where the view model says.
 */
class UserProfileB2BActivity : MviActivity() {

    private val viewModel: UserProfileB2BViewModel by viewModel()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.profile_b2b_activity)
        setupToolbar()
        observeState(viewModel) { render(it as UserProfileB2BState) }
        observeEffect(viewModel) { onEffect(it as UserProfileB2BEffect) }
        viewModel.loadContactInformation()
    }

    private fun render(state: UserProfileB2BState) {
        // Both views are looked up on each render, and requireViewById throws if either is missing
        // from profile_b2b_activity.
        val loader = ActivityCompat.requireViewById<TextView>(this@UserProfileB2BActivity, R.id.profile_b2b_message)
        val content = ActivityCompat.requireViewById<View>(this@UserProfileB2BActivity, R.id.profile_b2b_content)
        when (state) {
            is UserProfileB2BState.Loading -> {
                content.visibility = View.GONE
                loader.visibility = View.VISIBLE
                // With msg null, as in Loading(), the default loading text shows; a failure passes
                // its own string resource in msg instead.
                loader.text = getString(state.msg ?: R.string.profile_b2b_loading)
            }
            is UserProfileB2BState.ShowContent -> {
                loader.visibility = View.GONE
                content.visibility = View.VISIBLE
                with(state.userDetailsEntry) {
                    ActivityCompat.requireViewById<TextView>(this@UserProfileB2BActivity, R.id.profile_b2b_name).text = normalizedName
                    // identifier is a StringFactory and is resolved against this activity; the
                    // other three fields are plain strings.
                    ActivityCompat.requireViewById<TextView>(this@UserProfileB2BActivity, R.id.profile_b2b_identifier).text = identifier.interpret(this@UserProfileB2BActivity)
                    ActivityCompat.requireViewById<TextView>(this@UserProfileB2BActivity, R.id.profile_b2b_bank).text = currentStatus
                    ActivityCompat.requireViewById<TextView>(this@UserProfileB2BActivity, R.id.profile_b2b_company).text = companyName
                }
                val rows = ActivityCompat.requireViewById<LinearLayout>(this@UserProfileB2BActivity, R.id.profile_b2b_contacts)
                // Each ShowContent replaces the rows rather than adding to those of an earlier
                // state.
                rows.removeAllViews()
                state.contacts.forEach { entry -> rows.addView(row(entry)) }
            }
        }
    }

    private fun row(entry: UserProfileEntry) = TextView(this).apply {
        // A section row shows its title. E-mail and mobile rows format their value into their row
        // string, or the none text when media is null; for example, EmailEntry(null, …) gives
        // profile_b2b_email_row filled with profile_b2b_none. Any other entry gives an empty row.
        text = when (entry) {
            is SectionEntry -> getString(entry.title)
            is EmailEntry -> getString(R.string.profile_b2b_email_row, entry.media?.value ?: getString(R.string.profile_b2b_none))
            is MobilePhoneEntry -> getString(R.string.profile_b2b_mobile_row, entry.media?.value ?: getString(R.string.profile_b2b_none))
            else -> ""
        }
        minHeight = resources.getDimensionPixelSize(R.dimen.profile_b2b_row_height)
        // Only e-mail and mobile rows are clickable; section and other rows get no listener.
        if (entry is EmailEntry || entry is MobilePhoneEntry) {
            setOnClickListener { viewModel.onEntrySelected(entry) }
        }
    }

    /**
     * Every UserProfileB2BEffect kind has a branch here. The mobile one opens a dialog whose OK
     * button only dismisses it.
     */
    private fun onEffect(effect: UserProfileB2BEffect) {
        when (effect) {
            is UserProfileB2BEffect.GoToUpdateEmail -> startActivity(
                Intent(this, EmailUpdateActivity::class.java).putExtra("PROFILE_SDK_EMAIL_INFO_USER", effect.email)
            )
            // GoToModopEmail is an object, so it is matched by equality rather than with is.
            UserProfileB2BEffect.GoToModopEmail -> startActivity(Intent(this, EmailOperatoryModeActivity::class.java))
            is UserProfileB2BEffect.GoToModOpMobile -> AlertDialog.Builder(this)
                .setMessage(effect.message.interpret(this))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
