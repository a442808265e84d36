/*
 * Stand-in for androidx.databinding:viewbinding, which no served registry has: the one interface
 * that the generated view-binding classes implement.
 */
package androidx.viewbinding

import android.view.View

/** A class generated from a layout, holding its root view and its views with ids. */
interface ViewBinding {
    val root: View
}
