/*
 * Closed set of rows for the transfer main menu. Each row also implements an adapter data type, so
 * a list of them can be handed to adapters that draw a label with a picture, a label with a
 * picture and a badge, or a habilitation error.
 */
package fr.lantabex.pulsar.transferb2b.ui.main

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.ui.adapters.HabilitationErrorAdapterData
import fr.lantabex.pulsar.ui.adapters.LabelPictoAdapterData
import fr.lantabex.pulsar.ui.adapters.LabelPictoBadgeAdapterData

sealed interface TransferB2BMainRow {

    data class PayeeManagement(
        override val text: StringFactory = stringFactoryOf(R.string.payee_management_title),
        override val pictoRes: Int = R.drawable.ic_payee_management
    ) : LabelPictoAdapterData, TransferB2BMainRow

    data class Transfer(
        override val text: StringFactory = stringFactoryOf(R.string.transfer_title),
        override val pictoRes: Int = R.drawable.ic_transfer
    ) : LabelPictoAdapterData, TransferB2BMainRow

    /**
     * Unlike the other label rows, text and picture have no defaults, so callers must supply them
     * along with the badge count.
     */
    data class Parafeur(
        override val text: StringFactory,
        override val pictoRes: Int,
        override val notificationCount: Int
    ) : LabelPictoBadgeAdapterData, TransferB2BMainRow

    data class Parapheur(
        override val text: StringFactory = stringFactoryOf(R.string.parapheur_title),
        override val pictoRes: Int = R.drawable.ic_parapheur
    ) : LabelPictoAdapterData, TransferB2BMainRow

    data class DirectDebit(
        override val text: StringFactory = stringFactoryOf(R.string.direct_debit_title),
        override val pictoRes: Int = R.drawable.ic_direct_debit
    ) : LabelPictoAdapterData, TransferB2BMainRow

    /**
     * A single shared instance with no fields, which the view model adds when no other row is
     * available.
     */
    data object MissingHabilitations : HabilitationErrorAdapterData, TransferB2BMainRow
}
