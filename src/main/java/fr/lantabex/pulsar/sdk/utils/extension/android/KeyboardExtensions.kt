package fr.lantabex.pulsar.sdk.utils.extension.android

import android.app.Activity
import android.content.Context
import android.view.View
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
 * Hides the soft keyboard from the focused view, if any.
 */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: window?.decorView ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Closes the soft keyboard and takes the focus off the focused field.
 */
fun Activity.closeKeyboard() {
    hideKeyboard()
    currentFocus?.clearFocus()
}

/**
 * Runs [action] when the keyboard's action key (done, go, next, send) is pressed in this field.
 */
fun EditText.setOnImeActionListener(action: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        val handled = actionId in setOf(
            EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEND
        )
        if (handled) action()
        handled
    }
}

internal fun View.inputMethodManager() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
