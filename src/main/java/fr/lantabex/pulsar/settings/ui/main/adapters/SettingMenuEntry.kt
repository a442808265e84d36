package fr.lantabex.pulsar.settings.ui.main.adapters

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * One row of the settings menu, as MenuBuilder builds it.
 */
sealed interface SettingMenuEntry

/**
 * A section title.
 */
data class Header(val title: StringFactory) : SettingMenuEntry

/**
 * A row with a single label, tapped for its action.
 */
data class LabelEntry(val enabled: Boolean, val label: StringFactory, val actionType: ActionType) : SettingMenuEntry

/**
 * A row with a title and a line of detail, tapped for its action.
 */
data class LabelDetailEntry(
    val enabled: Boolean,
    val title: StringFactory,
    val subtitle: StringFactory,
    val actionType: ActionType
) : SettingMenuEntry

/**
 * A row with a title, a line of detail and a switch, [checked] as the menu holds it.
 */
class SwitchDetailEntry(
    val enabled: Boolean,
    checked: Boolean,
    val title: StringFactory,
    val subtitle: StringFactory,
    val actionType: ActionType
) : SettingMenuEntry {

    var checked: Boolean = checked
        private set

    fun setToogledState(checked: Boolean) {
        this.checked = checked
    }
}

/**
 * The app's version, the menu's last row.
 */
data class VersionEntry(val text: StringFactory) : SettingMenuEntry
