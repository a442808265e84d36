/*
 * Immutable display data for the confirmation screen: an icon tinted by a theme color attribute, a
 * title, an optional message, and a showTitle flag that defaults to false.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation

import androidx.annotation.AttrRes
import androidx.annotation.IdRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class OperationTraysViewConfirmationModel(
    val showTitle: Boolean = false,

    @IdRes
    val drawableId: Int,

    @AttrRes
    val drawableColor: Int,

    val title: StringFactory,

    val message: StringFactory?
)
