package fr.lantabex.pulsar.sdk.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/**
 * A fragment driven by a presenter, inflating layoutRes when given. The fragment is the
 * presenter's view from onViewCreated, when the presenter starts, until onDestroyView.
 */
abstract class MvpFragment<V : BaseView<P>, P : BasePresenter<V>>(
    @LayoutRes layoutRes: Int = 0
) : Fragment(layoutRes), BaseView<P> {

    abstract val presenter: P

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this as V)
        presenter.start()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showError(throwable: Throwable) {
        AlertDialog.Builder(requireContext())
            .setMessage(throwable.localizedMessage ?: throwable.toString())
            .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _ -> dialog.dismiss() }
            .show()
    }

    override fun close() {
        activity?.finish()
    }

    /**
     * Makes toolbar the host activity's action bar with an up button that goes back.
     */
    protected fun configureNavigationToBack(toolbar: Toolbar, showTitle: Boolean = true) {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(showTitle)
        }
        toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
    }

    /**
     * Reads the argument key, default when it is absent.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    protected fun <T> param(key: String, default: T? = null): ReadOnlyProperty<Fragment, T> =
        ReadOnlyProperty { fragment, _ -> (fragment.arguments?.get(key) ?: default) as T }
}
