/*
 * Lists the extra menu's possible entries as enum constants, each carrying a title string, a
 * description string, an icon and the NavigationKey it opens. enabledExtraMenuFeatures keeps the
 * constants the given module reports as enabled, in declaration order, and ExtraMenuActivity turns
 * each kept constant into a row. Moving a constant therefore moves its row, and a new constant
 * adds a row wherever the module enables it.
 */
package fr.lantabex.pulsar.appcommon.ui.extra

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.lantabex.pulsar.appcommon.R
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

/**
 * The entries of the extra menu, in the menu's order, each a flag of the "extra_menu" module: its
 * title, description and icon, and the screen it opens (COMING_SOON for those whose screens are
 * not in this app).
 */
enum class ExtraMenuFeatures(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val iconRes: Int,
    val navigationKey: NavigationKey
) : ConfigurationKey {
    /**
     * Every constant uses the same extra_menu_icon drawable, so rows differ only by their texts
     * and target screen. Coach is declared first, so when it is enabled it is the top row: with
     * COACH and SETTINGS enabled, the menu shows COACH, then SETTINGS.
     */
    EXTRA_MENU_FEATURE_COACH(
        R.string.extra_menu_coach_title,
        R.string.extra_menu_coach_description,
        R.drawable.extra_menu_icon,
        NavigationKey.COACH_BALANCE_ALERT
    ),
    EXTRA_MENU_FEATURE_FUNDING(
        R.string.extra_menu_funding_title,
        R.string.extra_menu_funding_description,
        R.drawable.extra_menu_icon,
        NavigationKey.FUNDING_MAIN
    ),
    /**
     * Cashing, like the two subscription entries below, targets COMING_SOON rather than a screen
     * of its own.
     */
    EXTRA_MENU_FEATURE_CASHING(
        R.string.extra_menu_cashing_title,
        R.string.extra_menu_cashing_description,
        R.drawable.extra_menu_icon,
        NavigationKey.COMING_SOON
    ),
    EXTRA_MENU_FEATURE_PAYMENT_METHOD(
        R.string.extra_menu_payment_method_title,
        R.string.extra_menu_payment_method_description,
        R.drawable.extra_menu_icon,
        NavigationKey.CARDS_PAYMENT_METHOD
    ),
    /**
     * There are two insurance entries. This one opens the simulations screen and the B2B one opens
     * INSURANCES_B2B_MAIN. Each has its own flag, so either, both or neither can show.
     */
    EXTRA_MENU_FEATURE_INSURANCE(
        R.string.extra_menu_insurance_title,
        R.string.extra_menu_insurance_description,
        R.drawable.extra_menu_icon,
        NavigationKey.INSURANCES_MAIN_SIMULATIONS
    ),
    EXTRA_MENU_FEATURE_INSURANCE_B2B(
        R.string.extra_menu_insurance_b2b_title,
        R.string.extra_menu_insurance_b2b_description,
        R.drawable.extra_menu_icon,
        NavigationKey.INSURANCES_B2B_MAIN
    ),
    EXTRA_MENU_FEATURE_SUBSCRIPTION(
        R.string.extra_menu_subscription_title,
        R.string.extra_menu_subscription_description,
        R.drawable.extra_menu_icon,
        NavigationKey.COMING_SOON
    ),
    EXTRA_MENU_FEATURE_SUBSCRIPTION_MANAGEMENT(
        R.string.extra_menu_subscription_management_title,
        R.string.extra_menu_subscription_management_description,
        R.drawable.extra_menu_icon,
        NavigationKey.COMING_SOON
    ),
    EXTRA_MENU_FEATURE_REQUESTS(
        R.string.extra_menu_requests_title,
        R.string.extra_menu_requests_description,
        R.drawable.extra_menu_icon,
        NavigationKey.REQUESTS_SIGN_LIST
    ),
    /**
     * Documents and documents pro both open DOCS_ACTIVATION and differ only in their texts, so
     * enabling both gives two rows that lead to the same screen.
     */
    EXTRA_MENU_FEATURE_DOCUMENTS(
        R.string.extra_menu_documents_title,
        R.string.extra_menu_documents_description,
        R.drawable.extra_menu_icon,
        NavigationKey.DOCS_ACTIVATION
    ),
    EXTRA_MENU_FEATURE_DOCUMENTS_PRO(
        R.string.extra_menu_documents_pro_title,
        R.string.extra_menu_documents_pro_description,
        R.drawable.extra_menu_icon,
        NavigationKey.DOCS_ACTIVATION
    ),
    EXTRA_MENU_FEATURE_SETTINGS(
        R.string.extra_menu_settings_title,
        R.string.extra_menu_settings_description,
        R.drawable.extra_menu_icon,
        NavigationKey.SETTINGS_MAIN
    ),
    EXTRA_MENU_FEATURE_LOYALTY_PROGRAM_PLANETEPARAINAGE(
        R.string.extra_menu_loyalty_program_planeteparainage_title,
        R.string.extra_menu_loyalty_program_planeteparainage_description,
        R.drawable.extra_menu_icon,
        NavigationKey.LOYALTY_PROGRAM_PLANETEPARAINAGE
    ),
    EXTRA_MENU_FEATURE_LOYALTY_PROGRAM_VERYPOP(
        R.string.extra_menu_loyalty_program_verypop_title,
        R.string.extra_menu_loyalty_program_verypop_description,
        R.drawable.extra_menu_icon,
        NavigationKey.LOYALTY_PROGRAM_VERYPOP
    ),
    /**
     * Contact is declared last, so when it is enabled it is always the bottom row.
     */
    EXTRA_MENU_FEATURE_CONTACT(
        R.string.extra_menu_contact_title,
        R.string.extra_menu_contact_description,
        R.drawable.extra_menu_icon,
        NavigationKey.CONTACT_MAIN
    );

    override fun getKey(): String? = null
}

/**
 * The entries this extra menu module turns on, in the menu's order.
 */
fun ModuleConfiguration.enabledExtraMenuFeatures(): List<ExtraMenuFeatures> =
    ExtraMenuFeatures.entries.filter { isFeatureEnabled(it) }
