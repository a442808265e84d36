/*
 * Creates the validators fragment with its two inputs stored in the arguments bundle: the category
 * as a Serializable and the technical id as a Parcelable. The keys are the fragment's own
 * constants, which its presenter injection reads back with the matching getters. This is why the
 * fragment should be created through this function; otherwise the arguments are missing and the
 * presenter lookup throws.
 */
@file:JvmName("OperationTraysViewDetailValidatorsFragmentKt")

package fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators

import android.os.Bundle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.OperationTraysViewDetailValidatorsFragment.Companion.EXTRA_ORDER_TYPE
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.OperationTraysViewDetailValidatorsFragment.Companion.EXTRA_TECHNICAL_ID

fun newDetailValidatorsFragment(
    category: OperationTraysViewOperationCategory,
    technicalId: OperationTraysViewTechnicalId
): OperationTraysViewDetailValidatorsFragment = OperationTraysViewDetailValidatorsFragment()
    .apply {
        arguments = Bundle().apply {
            putSerializable(EXTRA_ORDER_TYPE, category)
            putParcelable(EXTRA_TECHNICAL_ID, technicalId)
        }
    }
