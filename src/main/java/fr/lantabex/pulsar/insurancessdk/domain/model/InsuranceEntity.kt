package fr.lantabex.pulsar.insurancessdk.domain.model

import fr.lantabex.pulsar.comm.bapi.model.insurance.InsuranceContractBapi
import fr.lantabex.pulsar.insurancessdk.R

/**
 * One insurance contract of the user. [sortOrder] ranks it in the whole list, [category] names the
 * group it is listed under and details.summary.sortKey ranks it within that group; product.style.picto
 * is the drawable of its product, null when the app has none for it.
 */
data class InsuranceEntity(
    val id: String?,
    val label: String?,
    val owner: String?,
    val product: Product,
    val sortOrder: Int,
    val category: String,
    val details: Details
) {
    data class Product(val code: String?, val style: Style)

    data class Style(val picto: Int?)

    data class Details(val summary: Summary)

    data class Summary(val sortKey: String)

    /**
     * The contract as the server sends it; a missing rank sorts last, a missing category or sort
     * key reads as "".
     */
    constructor(bapi: InsuranceContractBapi) : this(
        bapi.id,
        bapi.label,
        bapi.owner,
        Product(bapi.product?.code, Style(PICTOS[bapi.product?.style?.picto])),
        bapi.sortOrder ?: Int.MAX_VALUE,
        bapi.category.orEmpty(),
        Details(Summary(bapi.details?.summary?.sortKey.orEmpty()))
    )

    private companion object {
        /** The server's picto codes the app has a drawable for. */
        val PICTOS = mapOf(
            "car" to R.drawable.insurancessdk_picto_car,
            "motorcycle" to R.drawable.insurancessdk_picto_motorcycle,
            "house" to R.drawable.insurancessdk_picto_house
        )
    }
}
