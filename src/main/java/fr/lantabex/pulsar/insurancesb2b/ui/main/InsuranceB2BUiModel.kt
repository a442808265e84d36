/*
 * Display fields of one insurance row in the main list.
 */
package fr.lantabex.pulsar.insurancesb2b.ui.main

import fr.lantabex.pulsar.insurancessdk.domain.model.InsuranceEntity

data class InsuranceB2BUiModel(
    val id: String,
    val label: String,
    val owner: String,
    val picto: Int?
){
    /**
     * Null id, label or owner become empty strings; picto is read from the product style and may
     * be null.
     */
    constructor(entity: InsuranceEntity): this(entity.id ?: "",
        entity.label ?: "",
        entity.owner ?: "",
        entity.product.style.picto
    )
}
