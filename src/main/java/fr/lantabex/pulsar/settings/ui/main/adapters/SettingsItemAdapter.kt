/*
 * Binds one SettingMenuEntry into the shared settings_item layout, whose title, subtitle and
 * switch views are reused by every row type. Each bind first clears the switch and click listeners
 * and resets the typeface and visibility. It then fills only the views that the entry's type uses,
 * so a recycled view carries nothing over from its previous entry.
 */
package fr.lantabex.pulsar.settings.ui.main.adapters

import android.graphics.Typeface
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.settings.databinding.SettingsItemBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * One settings row: a header in bold, a label (with its detail line), or a switch. A tap on an
 * enabled label calls [onClicked]; a user's flip of an enabled switch calls [onToggled] with the
 * switch's new state.
 */
class SettingsItemAdapter(
    entry: SettingMenuEntry,
    private val onClicked: (ActionType) -> Unit,
    private val onToggled: (ActionType, Boolean) -> Unit
) : ItemAdapter<SettingMenuEntry>(entry, R.layout.settings_item) {

    override fun BaseViewHolder.bindViewHolder() {
        with(SettingsItemBinding.bind(itemView)) {
            // The listener is cleared before isChecked is set below, so restoring a recycled
            // switch's state does not call onToggled for the old entry or the new one.
            settingsItemSwitch.setOnCheckedChangeListener(null)
            root.setOnClickListener(null)
            // Headers are bold and every other row is normal; the typeface is set again on each
            // bind because views are recycled.
            settingsItemTitle.setTypeface(null, if (model is Header) Typeface.BOLD else Typeface.NORMAL)
            settingsItemSwitch.isVisible = model is SwitchDetailEntry
            settingsItemSubtitle.isVisible = model is LabelDetailEntry || model is SwitchDetailEntry
            when (val entry = model) {
                is Header -> settingsItemTitle.text = entry.title.interpret(context)
                is VersionEntry -> settingsItemTitle.text = entry.text.interpret(context)
                is LabelEntry -> {
                    settingsItemTitle.text = entry.label.interpret(context)
                    // A disabled root keeps its listener, but a disabled view delivers no clicks,
                    // so onClicked runs only for enabled rows.
                    root.isEnabled = entry.enabled
                    root.setOnClickListener { onClicked(entry.actionType) }
                }
                is LabelDetailEntry -> {
                    settingsItemTitle.text = entry.title.interpret(context)
                    settingsItemSubtitle.text = entry.subtitle.interpret(context)
                    root.isEnabled = entry.enabled
                    root.setOnClickListener { onClicked(entry.actionType) }
                }
                is SwitchDetailEntry -> {
                    settingsItemTitle.text = entry.title.interpret(context)
                    settingsItemSubtitle.text = entry.subtitle.interpret(context)
                    // A switch row's root gets no click listener, so only the switch reacts, and
                    // only while it is enabled.
                    settingsItemSwitch.isEnabled = entry.enabled
                    settingsItemSwitch.isChecked = entry.checked
                    // The new state goes only to onToggled. entry.checked is not changed here, so
                    // a later bind shows whatever the entry holds at that point.
                    settingsItemSwitch.setOnCheckedChangeListener { _, checked -> onToggled(entry.actionType, checked) }
                }
            }
        }
    }
}
