/*
 * Turns a deposit domain record into the four display strings of one detail-menu row, with an id
 * taken from the row's content.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewDetailsDeposit
import fr.lantabex.pulsar.operationtraysviewblue.ui.formatDate
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

import java.time.format.FormatStyle

data class OperationTraysViewDepositItem(
        val label: StringFactory,
        val creationDate: StringFactory,
        val expirationDate: StringFactory,
        val amount: StringFactory
) : OperationTraysViewDetailMenuEntry {
    /**
     * Fills the fields in order: the account label as plain text, the creation and execution dates
     * in medium style inside their resource templates, and the amount formatted with its currency.
     */
    constructor(domain: OperationTraysViewDetailsDeposit) : this(
            stringFactoryOf(domain.accountLabel),
            stringFactoryOf(R.string.operation_trays_view_deposit_creation_date, domain.creationDate.formatDate(FormatStyle.MEDIUM)),
            stringFactoryOf(R.string.operation_trays_view_deposit_expiration_date, domain.executionDate.formatDate(FormatStyle.MEDIUM)),
            stringFactoryOf(Amount(domain.amount, domain.currency).formatted(true))
    )

    /**
     * The data-class hash covers all four factories, so changing any shown text changes the id;
     * the value stays within Int range.
     */
    override val id: Long get() = hashCode().toLong()
}
