package fr.lantabex.pulsar.sdk.utils.extension.android

import android.app.Activity
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Runs action when the keyboard's "done" key is pressed in this field.
 */
fun EditText.doOnClickDone(action: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) action() }
    }
}

/**
 * Hides the soft keyboard of the view that has the focus.
 */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
