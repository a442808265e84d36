package fr.lantabex.pulsar.comm.bapi.model.customersubscription

import fr.lantabex.pulsar.comm.bapi.model.CodeBapi
import fr.lantabex.pulsar.comm.bapi.model.IdBapi

/**
 * Body of a customer subscription creation. The app sends it as given; no field is read.
 */
class CreateCustomerSubscription

/**
 * Label the user gave to one of their contracts.
 */
data class CustomizedContractBapi(val id: IdBapi, val label: String)

/**
 * Features of the current user: `{"items": [{"identity": {"featureType": {"code": "..."}}}]}`.
 */
data class UserFeaturesBapi(val items: List<UserFeatureBapi>? = null)

/**
 * One user feature.
 */
data class UserFeatureBapi(val identity: UserFeatureIdentityBapi? = null)

/**
 * Identity of a user feature: its type code.
 */
data class UserFeatureIdentityBapi(val featureType: CodeBapi? = null)
