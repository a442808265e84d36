package fr.lantabex.pulsar.ui.utils

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet listing [items] as check boxes, those at [selectedPositions] checked, titled
 * [title] when given; its button closes it and hands the checked positions to [onValidate]. The
 * caller shows it.
 */
fun createSelectionModalDialog(
    context: Context,
    @StringRes title: Int?,
    items: List<String>,
    selectedPositions: List<Int>,
    onValidate: (List<Int>) -> Unit
): BottomSheetDialog {
    val dialog = BottomSheetDialog(context)
    val boxes = items.mapIndexed { index, item ->
        CheckBox(context).apply {
            text = item
            isChecked = index in selectedPositions
        }
    }
    dialog.setContentView(LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        title?.let { addView(TextView(context).apply { setText(it) }) }
        boxes.forEach(::addView)
        addView(Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                dialog.dismiss()
                onValidate(boxes.indices.filter { boxes[it].isChecked })
            }
        })
    })
    return dialog
}
