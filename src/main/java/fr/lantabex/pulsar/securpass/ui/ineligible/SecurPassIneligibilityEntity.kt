/*
 * Lists, for each ineligibility case, the close button's visibility, the image, the title, the
 * description and the action labels the ineligible screen shows. Every case shares the same image
 * and title and shows the close button; they differ in their description and actions. Adding a
 * case means supplying all six values in constructor order.
 */
package fr.lantabex.pulsar.securpass.ui.ineligible

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.lantabex.pulsar.securpass.R

/**
 * What the ineligible screen shows for each reason: the close button, the image, the texts and
 * the two actions (none second when [secondActionNameRes] is null).
 */
enum class SecurPassIneligibilityEntity(
    val closeVisible: Boolean,
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @StringRes val firstActionNameRes: Int,
    @StringRes val secondActionNameRes: Int?
) {
    /**
     * This is the only case whose first action orders a card instead of closing; its second action
     * is the contact one.
     */
    CARD_IS_MISSING(true, R.drawable.securpass_ineligible_image, R.string.securpass_ineligible_title, R.string.securpass_ineligible_card_missing, R.string.securpass_ineligible_order_card, R.string.securpass_ineligible_contact),
    PHONE_NUMBER_IS_MISSING(true, R.drawable.securpass_ineligible_image, R.string.securpass_ineligible_title, R.string.securpass_ineligible_phone_missing, R.string.securpass_ineligible_close, R.string.securpass_ineligible_contact),
    /**
     * Named unlike the status INTERNET_SERVICE_IS_MISSING, so a lookup by that status's name would
     * not find this case.
     */
    INTERNET_SERVICE_MISSING(true, R.drawable.securpass_ineligible_image, R.string.securpass_ineligible_title, R.string.securpass_ineligible_internet_missing, R.string.securpass_ineligible_close, R.string.securpass_ineligible_contact),
    PHONE_NUMBER_AND_CARD_MISSING(true, R.drawable.securpass_ineligible_image, R.string.securpass_ineligible_title, R.string.securpass_ineligible_phone_and_card_missing, R.string.securpass_ineligible_close, R.string.securpass_ineligible_contact),
    CARD_AND_MAIL_MISSING(true, R.drawable.securpass_ineligible_image, R.string.securpass_ineligible_title, R.string.securpass_ineligible_card_and_mail_missing, R.string.securpass_ineligible_close, R.string.securpass_ineligible_contact),
    PHONE_NUMBER_CARD_AND_MAIL_MISSING(true, R.drawable.securpass_ineligible_image, R.string.securpass_ineligible_title, R.string.securpass_ineligible_all_missing, R.string.securpass_ineligible_close, R.string.securpass_ineligible_contact),
    /**
     * This is the only case with a null second action, so only the close action is offered.
     */
    DEPRECATED_ANDROID_VERSION(true, R.drawable.securpass_ineligible_image, R.string.securpass_ineligible_title, R.string.securpass_ineligible_android_version, R.string.securpass_ineligible_close, null),
    /**
     * Its first action opens an app instead of closing the screen.
     */
    INELIGIBLE_SECURPASS(true, R.drawable.securpass_ineligible_image, R.string.securpass_ineligible_title, R.string.securpass_ineligible_other_app, R.string.securpass_ineligible_open_app, R.string.securpass_ineligible_contact),
    BLOCKED_BY_AGENCY(true, R.drawable.securpass_ineligible_image, R.string.securpass_ineligible_title, R.string.securpass_ineligible_blocked_by_agency, R.string.securpass_ineligible_close, R.string.securpass_ineligible_contact)
}
