package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A title with its value under it, as detail and summary screens list their fields.
 */
class ItemTitleWithValue @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val valueView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(valueView)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setValue(value: String) {
        valueView.text = value
    }

    fun getValue(): String = valueView.text.toString()
}
