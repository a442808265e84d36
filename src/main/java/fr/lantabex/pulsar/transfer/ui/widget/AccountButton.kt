package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

/**
 * A clickable block showing a chosen account: its holder (userName) and identifier, in
 * accountDetail; reset empties it.
 */
class AccountButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val accountDetail = AccountDetail(context)

    private val titleView = TextView(context)

    private val errorView = TextView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        isClickable = true
        addView(titleView)
        addView(accountDetail.bankNameView)
        addView(accountDetail.userNameView)
        addView(accountDetail.idView)
        addView(errorView)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /** Shows the debit [account]; withDetail adds its identifier under the holder. */
    fun bindDebitAccount(account: TransferAccount, withDetail: Boolean) = bind(account, withDetail)

    /** Shows the credit [account]; withDetail adds its identifier under the holder. */
    fun bindCreditAccount(account: TransferAccount, withDetail: Boolean) = bind(account, withDetail)

    private fun bind(account: TransferAccount, withDetail: Boolean) {
        accountDetail.userName = account.name.ifEmpty { account.label }
        accountDetail.setId(if (withDetail) account.identifier else "")
        accountDetail.refresh()
        clearError()
    }

    fun setError(message: String) {
        errorView.text = message
        errorView.visibility = View.VISIBLE
    }

    fun clearError() {
        errorView.text = null
        errorView.visibility = View.GONE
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
        val bankNameView = TextView(context)
        val userNameView = TextView(context)
        val idView = TextView(context)
        var userName: String = ""

        fun refresh() {
            userNameView.text = userName
        }

        fun setBankName(name: String) {
            bankNameView.text = name
        }

        fun setId(id: String) {
            idView.text = id
        }
    }
}
