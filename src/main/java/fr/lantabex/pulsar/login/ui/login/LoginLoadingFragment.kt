/*
 * Shows a loading screen during login: the view is inflated from its binding, and each time the
 * fragment starts, progress bar x1 is shown with message w1.
 */
package fr.lantabex.pulsar.login.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.LoginLoadingFragmentBinding
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

internal class LoginLoadingFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = LoginLoadingFragmentBinding.inflate(layoutInflater, container, false).root

    override fun onStart() {
        super.onStart()
        // If the view or the bar is missing, the call is skipped.
        view?.findViewById<ContentLoadingProgressBar>(R.id.x1)?.showWithMessage(R.string.w1)
    }

    companion object {
        fun newInstance() = LoginLoadingFragment()
    }

}
