/*
 * Creates the list fragment with its category stored as a Serializable argument under a fixed key.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist

import android.os.Bundle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory

internal fun newInstance(category: OperationTraysViewOperationCategory) =
    OperationTraysViewOrderListFragment().apply {
        arguments =
            Bundle()
                .apply {
                    // The fragment must read the category back with this exact key.
                    putSerializable("extra_operationtraysview_ordertype", category)
                }
    }
