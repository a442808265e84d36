/*
 * Stand-in for the AppDynamics Android agent's instrumentation hooks (not served by the registries
 * this project reaches). The agent reports a click-listener registration there; this stand-in
 * only registers the listener, as the instrumented call did.
 */
package com.appdynamics.eumagent.runtime

import android.view.View

object InstrumentationCallbacks {

    /**
     * Sets [listener] as [view]'s click listener.
     */
    @JvmStatic
    fun setOnClickListenerCalled(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }
}
