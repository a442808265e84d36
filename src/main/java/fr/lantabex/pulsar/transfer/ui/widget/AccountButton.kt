package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A clickable block showing a chosen account: its holder (userName) and identifier, in
 * accountDetail; reset empties it.
 */
class AccountButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val accountDetail = AccountDetail(context)

    init {
        orientation = VERTICAL
        isClickable = true
        addView(accountDetail.userNameView)
        addView(accountDetail.idView)
    }

    fun reset() {
        accountDetail.userName = ""
        accountDetail.setId("")
        accountDetail.refresh()
    }

    /**
     * The holder and identifier lines; userName shows once refreshed.
     */
    class AccountDetail(context: Context) {
        val userNameView = TextView(context)
        val idView = TextView(context)
        var userName: String = ""

        fun refresh() {
            userNameView.text = userName
        }

        fun setId(id: String) {
            idView.text = id
        }
    }
}
