package fr.lantabex.pulsar.transferb2b.domain.helper

import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainOptionRow
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainRow

interface TransferB2BMainMenuBuilder {

    fun getRows(): List<TransferB2BMainOptionRow>

    /**
     * Defaults to no rows, so builders without signature options need not override it.
     */
    suspend fun loadSepaRows(): List<TransferB2BMainOptionRow> = listOf()

    val sepaRow: TransferB2BMainRow?

    val instantRow: TransferB2BMainRow?

    /**
     * Defaults to no row, so builders without payee rows need not override it.
     */
    suspend fun loadPayeeRows(): TransferB2BMainRow? = null

    val payeeRow: TransferB2BMainRow?
}
