/*
 * Creates a detail-information fragment carrying the category and technical id under the argument
 * keys that the fragment reads back when it builds its presenter.
 */
@file:JvmName("OperationTraysViewDetailInformationFragmentKt")

package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import android.os.Bundle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId

fun newDetailInformationFragment(category: OperationTraysViewOperationCategory, technicalId: OperationTraysViewTechnicalId) =
    OperationTraysViewDetailInformationFragment().apply {
        arguments = Bundle().apply {
            putSerializable("extra_order_type", category)
            putParcelable("extra_order_id", technicalId)
        }
    }
