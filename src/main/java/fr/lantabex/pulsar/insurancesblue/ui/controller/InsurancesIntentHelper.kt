package fr.lantabex.pulsar.insurancesblue.ui.controller

import android.content.Intent

/**
 * The extras a partner flow can be opened with; each reads null when the intent lacks it.
 */
object InsurancesIntentHelper {
    const val EXTRA_AGENCY_CODE = "insurances_agency_code"
    const val EXTRA_PEGA_TYPE = "insurances_pega_type"
    const val EXTRA_CONTEXT_ID = "insurances_context_id"
    const val EXTRA_OPERATION = "insurances_operation"

    fun getAgencyCode(intent: Intent): String? = intent.getStringExtra(EXTRA_AGENCY_CODE)

    fun getPegaType(intent: Intent): String? = intent.getStringExtra(EXTRA_PEGA_TYPE)

    fun getContextId(intent: Intent): String? = intent.getStringExtra(EXTRA_CONTEXT_ID)

    fun getOperation(intent: Intent): String? = intent.getStringExtra(EXTRA_OPERATION)
}
