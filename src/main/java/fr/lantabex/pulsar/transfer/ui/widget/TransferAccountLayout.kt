package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One side of a transfer as a block: bank, holder (userName), the account's label (labelName)
 * and number (accountNumber) for an own account, or its identifier (accountId) for a payee.
 */
class TransferAccountLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val bank = TextView(context)
    val userName = TextView(context)
    val labelName = TextView(context)
    val accountNumber = TextView(context)
    val accountId = TextView(context)
    private var isPro = false

    init {
        orientation = VERTICAL
        listOf(bank, userName, labelName, accountNumber, accountId).forEach(::addView)
    }

    fun setAccount(name: String, type: String, bankName: String) {
        labelName.text = name
        accountNumber.text = type
        bank.text = bankName
    }

    fun setUserName(name: String) {
        userName.text = name
    }

    fun setIsPro(isPro: Boolean) {
        this.isPro = isPro
    }

    fun setId(id: String) {
        accountId.text = id
        accountId.visibility = View.VISIBLE
    }

    fun setAccountNumber(number: String) {
        accountNumber.text = number
    }

    fun setLabelName(label: String) {
        labelName.text = label
    }

    /** The bank's name, on a band of its two colours. */
    fun setBank(name: String, colorLeft: Int, colorRight: Int) {
        bank.text = name
        bank.setBackgroundColor(colorLeft)
        bank.setTextColor(colorRight)
    }
}
