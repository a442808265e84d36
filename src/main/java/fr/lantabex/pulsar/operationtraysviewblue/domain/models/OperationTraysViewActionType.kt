/*
 * Ties each bulk action on operations to a plural string resource for its title.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

import androidx.annotation.PluralsRes
import fr.lantabex.pulsar.operationtraysviewblue.R

enum class OperationTraysViewActionType(@PluralsRes val title: Int) {
    VALIDATE(R.plurals.q),
    DELETE(R.plurals.p)
}
