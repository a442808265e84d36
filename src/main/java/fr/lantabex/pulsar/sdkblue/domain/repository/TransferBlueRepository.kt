package fr.lantabex.pulsar.sdkblue.domain.repository

import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.typeRef
import fr.lantabex.pulsar.sdkblue.configuration.WapiRoutes
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import io.reactivex.rxjava3.core.Single

/**
 * The transfer references of the WAPI: the category purposes an instant payment may declare.
 */
class TransferBlueRepository(
    private val router: RouteResolver,
    private val dataSource: WapiDataSource
) {
    fun getCategoryPurposes(): Single<List<CategoryPurposeWapi>> =
        dataSource.getResource(router.resolve(WapiRoutes.CATEGORY_PURPOSES), typeRef<CategoryPurposesWapi>(), emptyList(), emptyList())
            .map { it.categories.orEmpty() }
}

/** `{"categories": [{"code": "SUPP", "label": "Fournisseur"}]}` */
data class CategoryPurposesWapi(val categories: List<CategoryPurposeWapi>? = null)

data class CategoryPurposeWapi(val code: String? = null, val label: String? = null)
