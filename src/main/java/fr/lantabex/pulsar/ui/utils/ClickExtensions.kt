package fr.lantabex.pulsar.ui.utils

import android.os.SystemClock
import android.view.View

/**
 * Runs [onClick] on a click, ignoring the clicks that follow it within [intervalMillis] (a double
 * tap opens one screen, not two).
 */
fun View.setOnDebouncedClickListener(intervalMillis: Long = 600, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= intervalMillis) {
            last = now
            onClick(it)
        }
    }
}
