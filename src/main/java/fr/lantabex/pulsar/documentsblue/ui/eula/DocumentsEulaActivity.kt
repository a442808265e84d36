package fr.lantabex.pulsar.documentsblue.ui.eula

import android.app.Activity
import android.os.Bundle
import fr.lantabex.pulsar.documentsblue.databinding.DocumentsEulaActivityBinding
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * The terms of the e-documents service: accepting returns RESULT_OK, declining or leaving returns
 * RESULT_CANCELED (DocumentsEulaNavigationContract reads them as SUCCESS and CANCELED).
 */
class DocumentsEulaActivity : AbstractActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { DocumentsEulaActivityBinding.inflate(layoutInflater) }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        setResult(Activity.RESULT_CANCELED)
        binding.acceptButton.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        binding.declineButton.setOnClickListener { finish() }
    }
}
