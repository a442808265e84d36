/*
 * Describes the interstitials the app can show. A type (the media) and an action (add or check)
 * together pick one InterstitialEnum entry, which carries that pair's description and button
 * labels, while the title and picture depend only on whether the type is an e-mail. Callers look
 * an entry up with from, and the entry's isCreation and isEmail then decide what each button does.
 * Only the four professional pairs have an entry.
 */
package fr.lantabex.pulsar.profilesdk.ui.interstitial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.lantabex.pulsar.profilesdk.R

/**
 * The media an interstitial is about.
 */
enum class InterstitialType {
    EMAIL,
    EMAIL_PRO,
    MOBILE,
    MOBILE_PRO
}

/**
 * What the interstitial asks: to add the media, or to check that it is still right.
 */
enum class InterstitialAction {
    CREATE,
    UPDATE
}

/**
 * The texts, picture and buttons of each interstitial the app shows, by action and type.
 */
enum class InterstitialEnum(
    private val action: InterstitialAction,
    private val type: InterstitialType,
    @StringRes private val description: Int,
    @StringRes private val primaryLabel: Int,
    @StringRes private val secondaryLabel: Int,
    private val secondaryHidden: Boolean
) {
    EMAIL_PRO_CREATE(
        InterstitialAction.CREATE, InterstitialType.EMAIL_PRO,
        R.string.interstitial_email_pro_create_description, R.string.interstitial_email_create_primary,
        R.string.interstitial_create_secondary, false
    ),
    EMAIL_PRO_UPDATE(
        InterstitialAction.UPDATE, InterstitialType.EMAIL_PRO,
        R.string.interstitial_email_pro_update_description, R.string.interstitial_update_primary,
        R.string.interstitial_update_secondary, false
    ),
    /**
     * The only entry whose secondary button is hidden: creating a professional mobile offers the
     * primary action alone.
     */
    MOBILE_PRO_CREATE(
        InterstitialAction.CREATE, InterstitialType.MOBILE_PRO,
        R.string.interstitial_mobile_pro_create_description, R.string.interstitial_mobile_create_primary,
        R.string.interstitial_create_secondary, true
    ),
    MOBILE_PRO_UPDATE(
        InterstitialAction.UPDATE, InterstitialType.MOBILE_PRO,
        R.string.interstitial_mobile_pro_update_description, R.string.interstitial_update_primary,
        R.string.interstitial_update_secondary, false
    );

    /**
     * EMAIL and EMAIL_PRO give the e-mail title; any other type gives the mobile one.
     */
    @StringRes
    fun toolbarTitle(): Int = if (isEmail()) R.string.interstitial_email_title else R.string.interstitial_mobile_title

    @StringRes
    fun greeting(): Int = R.string.interstitial_greeting

    @StringRes
    fun greetingWithName(): Int = R.string.interstitial_greeting_with_name

    @DrawableRes
    fun illustration(): Int = if (isEmail()) R.drawable.interstitial_email else R.drawable.interstitial_mobile

    @StringRes
    fun description(): Int = description

    @StringRes
    fun primaryActionLabel(): Int = primaryLabel

    @StringRes
    fun secondaryActionLabel(): Int = secondaryLabel

    fun isSecondaryActionHidden(): Boolean = secondaryHidden

    fun isEmail(): Boolean = type == InterstitialType.EMAIL || type == InterstitialType.EMAIL_PRO

    fun isCreation(): Boolean = action == InterstitialAction.CREATE

    /**
     * A pair with no entry, such as EMAIL with CREATE, gives null; no pair appears twice among the
     * entries, so firstOrNull never has to choose between them.
     */
    companion object {
        /**
         * The interstitial of action and type, null when the app shows none for them.
         */
        fun from(action: InterstitialAction, type: InterstitialType): InterstitialEnum? =
            entries.firstOrNull { it.action == action && it.type == type }
    }
}
