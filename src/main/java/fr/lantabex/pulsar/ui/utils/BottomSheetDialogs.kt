/*
 * Builds bottom sheet dialogs without showing them: one wraps any view, and the other stacks a
 * title, a message and two buttons chosen by DialogButtons in a vertical column.
 */
package fr.lantabex.pulsar.ui.utils

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet showing [view]; the caller shows it.
 */
fun Context.bottomSheetDialog(view: View): BottomSheetDialog = BottomSheetDialog(this).apply { setContentView(view) }

/**
 * A bottom sheet with [title], [message] and [buttons] (see DialogButtons); the caller shows it.
 */
fun Context.showBottomSheetDialog(@StringRes title: Int, @StringRes message: Int, buttons: DialogButtons): BottomSheetDialog {
    val content = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        // These are raw pixels, not dp, so the margin looks smaller on denser screens.
        setPadding(48, 48, 48, 48)
        addView(TextView(context).apply { setText(title) })
        addView(TextView(context).apply { setText(message) })
    }
    // Buttons are added to content after it becomes the dialog's view, and they still appear
    // because the sheet holds that same layout; the dialog must exist first so the click handlers
    // can pass it on.
    val dialog = bottomSheetDialog(content)
    fun button(text: String, onClick: () -> Unit) =
        content.addView(Button(this).apply { this.text = text; setOnClickListener { onClick() } })
    when (buttons) {
        is DialogButtons.Antagonist -> {
            button(buttons.positive) { buttons.positiveClickListener(dialog) }
            // This button only dismisses, because Antagonist carries no listener for it.
            button(buttons.negative) { dialog.dismiss() }
        }
        is DialogButtons.MajorMinor -> {
            button(buttons.majorLabel) { buttons.onMajorClickListener(dialog) }
            button(buttons.minorLabel) { buttons.onMinorClickListener(dialog) }
        }
    }
    return dialog
}
