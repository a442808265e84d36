/*
 * Binding extensions for the docked action bar. showButtons chooses which of the four buttons are
 * visible for an ActionButtons value, and hides the whole bar for NONE. setButtonsEnabled switches
 * all four buttons together and leaves their visibility alone.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui

import androidx.core.view.isVisible
import fr.lantabex.pulsar.operationtraysviewblue.databinding.OperationTraysViewDockedActionsBinding
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons

internal fun OperationTraysViewDockedActionsBinding.showButtons(buttons: ActionButtons) {
    when (buttons) {
        // NONE only hides the root, so each child keeps the visibility an earlier call gave it
        // until the next call with a value other than NONE.
        ActionButtons.NONE -> {
            root.isVisible = false
        }
        ActionButtons.DELETE_AND_VALIDATE -> {
            root.isVisible = true
            operationTraysViewPendingOrdersButtonDelete.isVisible = true
            operationTraysViewPendingOrdersButtonValidate.isVisible = true
            operationTraysViewPendingOrdersButtonUnlock.isVisible = false
            operationTraysViewPendingOrdersButtonRelaunch.isVisible = false
        }
        ActionButtons.RELAUNCH -> {
            root.isVisible = true
            operationTraysViewPendingOrdersButtonDelete.isVisible = false
            operationTraysViewPendingOrdersButtonValidate.isVisible = false
            operationTraysViewPendingOrdersButtonUnlock.isVisible = false
            operationTraysViewPendingOrdersButtonRelaunch.isVisible = true
        }
        ActionButtons.UNLOCK_AND_RELAUNCH -> {
            root.isVisible = true
            operationTraysViewPendingOrdersButtonDelete.isVisible = false
            operationTraysViewPendingOrdersButtonValidate.isVisible = false
            operationTraysViewPendingOrdersButtonUnlock.isVisible = true
            operationTraysViewPendingOrdersButtonRelaunch.isVisible = true
        }
    }
}

/**
 * Applies one enabled state to all four buttons, including hidden ones. A later showButtons call
 * therefore reveals buttons that already carry this state.
 */
internal fun OperationTraysViewDockedActionsBinding.setButtonsEnabled(value: Boolean) {
    operationTraysViewPendingOrdersButtonDelete.isEnabled = value
    operationTraysViewPendingOrdersButtonValidate.isEnabled = value
    operationTraysViewPendingOrdersButtonUnlock.isEnabled = value
    operationTraysViewPendingOrdersButtonRelaunch.isEnabled = value
}
