package fr.lantabex.pulsar.profilesdk.ui.controller

import android.content.Intent
import fr.lantabex.pulsar.profilesdk.ui.model.MobilePhone

/** Extra of the mobile phone a mobile screen works on. */
internal const val EXTRA_MOBILE_PHONE = "PROFILE_SDK_MOBILE_PHONE_INFO_USER"

/**
 * The mobile phone this intent carries, null for none.
 */
@Suppress("DEPRECATION")
fun Intent.getMobilePhone(): MobilePhone? = getSerializableExtra(EXTRA_MOBILE_PHONE) as? MobilePhone
