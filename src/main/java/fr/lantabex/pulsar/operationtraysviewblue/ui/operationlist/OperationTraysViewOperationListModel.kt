/*
 * Snapshot handed to the view; its defaults describe an empty list with no action buttons and no
 * progress dialog.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons

data class OperationTraysViewOperationListModel(
    val operations: List<OperationTraysViewOperationModel> = emptyList(),
    val buttons: ActionButtons = ActionButtons.NONE,
    val showInProgressDialog: Boolean = false
)
