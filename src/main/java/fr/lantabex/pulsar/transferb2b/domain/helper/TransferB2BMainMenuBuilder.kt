package fr.lantabex.pulsar.transferb2b.domain.helper

import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainRow

interface TransferB2BMainMenuBuilder {

    fun getRows(): List<TransferB2BMainRow>

    suspend fun loadSepaRows(): List<TransferB2BMainRow>

    fun getSepaRow(): TransferB2BMainRow

    fun getInstantRow(): TransferB2BMainRow

    /**
     * Defaults to no rows, so builders without payee rows need not override it.
     */
    suspend fun loadPayeeRows(): List<TransferB2BMainRow> = listOf()

    fun getPayeeRow(): TransferB2BMainRow
}
