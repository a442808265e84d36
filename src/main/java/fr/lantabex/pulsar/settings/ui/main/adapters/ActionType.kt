package fr.lantabex.pulsar.settings.ui.main.adapters

/**
 * What a settings row is about, and so what tapping or switching it does.
 */
enum class ActionType {
    ADVANCED_BANKING,
    QUICK_BALANCE,
    TRANSACTION_ORDERING,
    DEFER_PAYMENT,
    SECURPASS,
    PASSWORD_RENEWAL,
    IDENTIFIER,
    BIOMETRY,
    OTHER_APPS_AND_SERVICES,
    COOKIE_CONSENT,
    RGPD,
    LEGAL_INFO,
    LEGAL_INFO_PRICING,
    ACCESSIBILITY,
    NOTIFICATIONS,
    NEW_NOTIFICATIONS,
    DISCREET_MODE,
    HAPTIC_FEEDBACK,
    NIGHT_MODE,
    INSTANT_PAYMENT,
    PAYLIB_PTOP,
    WERO
}
