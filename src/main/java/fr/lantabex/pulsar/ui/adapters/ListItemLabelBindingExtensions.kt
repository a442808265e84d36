package fr.lantabex.pulsar.ui.adapters

import android.view.View
import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.ui.databinding.ListItemLabelBinding

/**
 * Fills a label row: its label, its value (hidden when there is none) and its icon (hidden when
 * there is none). Returns the row, for its click listener.
 */
fun ListItemLabelBinding.bindLabel(label: String, value: String?, @DrawableRes icon: Int?): View {
    this.label.text = label
    this.value.text = value
    this.value.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    icon?.let(this.icon::setImageResource)
    this.icon.visibility = if (icon == null) View.GONE else View.VISIBLE
    return root
}
