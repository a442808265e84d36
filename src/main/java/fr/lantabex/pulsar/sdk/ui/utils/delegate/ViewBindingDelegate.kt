package fr.lantabex.pulsar.sdk.ui.utils.delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * A fragment property holding the binding of the fragment's current view, made by bind on first
 * read after each view creation. Reading it while the fragment has no view throws.
 */
fun <B : ViewBinding> Fragment.viewBinding(bind: (View) -> B): ReadOnlyProperty<Fragment, B> {
    var binding: B? = null
    return ReadOnlyProperty { fragment, _ ->
        val view = fragment.requireView()
        binding?.takeIf { it.root === view } ?: bind(view).also { binding = it }
    }
}
