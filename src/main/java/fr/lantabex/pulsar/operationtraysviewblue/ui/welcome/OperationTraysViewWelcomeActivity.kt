/*
 * Shows the welcome screen, with a toolbar, a dock that elevates while the content scrolls, and a
 * description whose lines are each styled. The close button reaches the injected presenter, which
 * calls back close(). close() sets result code 22 and finishes the activity.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.welcome

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewWelcomeActivityBinding
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.ui.utils.applyStyleSpan
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

class OperationTraysViewWelcomeActivity :
    MvpActivity<OperationTraysViewWelcomeContract.View, OperationTraysViewWelcomeContract.Presenter>(),
    OperationTraysViewWelcomeContract.View {

    /**
     * Resolved by Koin on first use, not at construction.
     */
    override val presenter: OperationTraysViewWelcomeContract.Presenter by inject()

    /**
     * NONE skips synchronisation, so the binding should only be read from the UI thread, as
     * initView does.
     */
    private val binding: OperationTraysViewWelcomeActivityBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        OperationTraysViewWelcomeActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)
        binding.dock.elevateOnScroll(binding.scrollView)
        binding.closeButton.setOnClickListener {
            presenter.onCloseRequested()
        }
        binding.description.text =
            getString(R.string.operation_trays_view_welcome_description).applySpans()
    }

    override fun close() {
        setResult(22)
        finish()
    }

    // Applies the style span to each segment delimited by the divider
    private fun String.applySpans(divider: String = "\n"): Spanned {

        val spannableString = SpannableString(this)
        var startIndex = 0
        var endIndex = this.indexOf(divider, startIndex)

        // For "A\nB\nC" the spans cover A, B and C. After the last divider endIndex becomes -1, so
        // the next pass spans to the string's end and sets startIndex to -1, which stops the loop.
        // A string with no divider gets no span.
        while (this.indexOf(divider, endIndex) != -1 && startIndex != -1) {
            // Steps past the one-character divider for every segment after the first.
            startIndex += if (startIndex == 0) 0 else 1
            val spanEnd = if (endIndex == -1) this.length else endIndex
            spannableString.applyStyleSpan(start = startIndex, end = spanEnd)
            startIndex = endIndex
            endIndex = this.indexOf(divider, startIndex + 1)
        }
        return spannableString
    }
}
