/*
 * Fills title, value and explanation through properties that read and write their TextViews
 * directly, so a getter returns what the view currently shows. Setting explanation also controls
 * whether that line appears.
 */
package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import fr.lantabex.pulsar.ui.utils.resolveColor

/**
 * A titled value of a transfer form (a date, the periodicity, a label), with an explanation under
 * it, coloured by explanationColor (a theme attribute), for help or errors.
 */
class TransferValueItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val valueView = TextView(context)
    private val explanationView = TextView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(valueView)
        addView(explanationView)
    }

    var title: String
        get() = titleView.text.toString()
        set(text) { titleView.text = text }

    var value: String
        get() = valueView.text.toString()
        set(text) { valueView.text = text }

    var explanation: String
        get() = explanationView.text.toString()
        set(text) {
            explanationView.text = text
            // An empty text hides the line and any other text shows it, so clearExplanation also
            // hides it.
            explanationView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }

    /**
     * Holds a theme attribute, not a colour. The default 0 is never applied, because only the
     * setter calls resolveColor, and it does so on each assignment.
     */
    @AttrRes
    var explanationColor: Int = 0
        set(attr) {
            field = attr
            explanationView.setTextColor(resolveColor(context, attr))
        }

    fun clearExplanation() {
        explanation = ""
    }
}
