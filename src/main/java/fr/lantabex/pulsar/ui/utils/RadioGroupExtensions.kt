package fr.lantabex.pulsar.ui.utils

import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.radiobutton.MaterialRadioButton

/**
 * The position of the checked button among the group's children; -1 when none is checked.
 */
fun RadioGroup.checkedIndex(): Int = indexOfChild(findViewById(checkedRadioButtonId))

/**
 * Removes every button, and the listener first so that no removal is reported.
 */
fun RadioGroup.clearRadioButtons() {
    setOnCheckedChangeListener(null)
    clearCheck()
    removeAllViews()
}

/**
 * Fills the group with one button per choice, in order, and reports the label of the button the
 * user checks.
 */
fun RadioGroup.setupRadioGroup(choices: List<String>, onChecked: (String) -> Unit) {
    clearRadioButtons()
    choices.forEachIndexed { index, choice ->
        addView(MaterialRadioButton(context).apply {
            id = index + 1
            text = choice
        })
    }
    setOnCheckedChangeListener { group, checkedId ->
        group.findViewById<RadioButton>(checkedId)?.let { onChecked(it.text.toString()) }
    }
}
