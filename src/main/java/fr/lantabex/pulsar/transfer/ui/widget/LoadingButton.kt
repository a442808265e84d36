package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.transfer.R

/**
 * A button that shows it is waiting: startLoading disables it with a waiting label, stopLoading
 * enables it again with the label given.
 */
class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    fun startLoading() {
        isEnabled = false
        setText(R.string.transfer_loading)
    }

    fun stopLoading(@StringRes label: Int) {
        isEnabled = true
        setText(label)
    }
}
