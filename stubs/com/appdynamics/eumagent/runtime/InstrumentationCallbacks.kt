/*
 * Stand-in for the AppDynamics agent's InstrumentationCallbacks (AppDynamics' Android SDK is not
 * served by the registries this build uses): only the member the app calls, which sets the click
 * listener as the agent does, without the agent's timing.
 */
package com.appdynamics.eumagent.runtime

import android.view.View

object InstrumentationCallbacks {
    @JvmStatic
    fun setOnClickListenerCalled(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }
}
