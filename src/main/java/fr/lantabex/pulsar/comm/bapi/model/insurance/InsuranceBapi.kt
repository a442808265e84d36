package fr.lantabex.pulsar.comm.bapi.model.insurance

/**
 * The user's insurance contracts: `{"items": [...]}`.
 */
data class InsuranceContractsBapi(val items: List<InsuranceContractBapi>? = null)

/**
 * One insurance contract: its product (with its display style), the category it is listed under,
 * its rank in the whole list ([sortOrder]) and in its category (details.summary.sortKey).
 */
data class InsuranceContractBapi(
    val id: String? = null,
    val label: String? = null,
    val owner: String? = null,
    val product: InsuranceProductBapi? = null,
    val sortOrder: Int? = null,
    val category: String? = null,
    val details: InsuranceDetailsBapi? = null
)

data class InsuranceProductBapi(val code: String? = null, val style: InsuranceStyleBapi? = null)

data class InsuranceStyleBapi(val picto: String? = null)

data class InsuranceDetailsBapi(val summary: InsuranceSummaryBapi? = null)

data class InsuranceSummaryBapi(val sortKey: String? = null)

/**
 * A partner flow context to register: the agency, the Pega product type and the operation; the
 * server answers it with its [id].
 */
data class InsuranceContextBapi(
    val id: String? = null,
    val agencyCode: String? = null,
    val pegaType: String? = null,
    val operation: String? = null
)

/**
 * The user's simulations (offers saved in a partner flow): `{"items": [...]}`.
 */
data class InsuranceOffersBapi(val items: List<InsuranceOfferBapi>? = null)

data class InsuranceOfferBapi(
    val id: String? = null,
    val label: String? = null,
    val contextId: String? = null,
    val pegaType: String? = null,
    val date: String? = null
)

/**
 * A rerouting token request towards an insurance [partner]'s [target] page (and the contract when
 * the flow concerns one); the server answers it with its [token] and the partner's [url].
 */
data class InsuranceReroutingTokenBapi(
    val partner: String? = null,
    val target: String? = null,
    val contractId: String? = null,
    val token: String? = null,
    val url: String? = null
)

/**
 * Where a partner request stands.
 */
data class InsuranceTrackingBapi(val id: String? = null, val status: String? = null, val label: String? = null)
