/*
 * Defines the MVP contract for the operation detail screen. The presenter drives the View through
 * display and the loader, toaster and dialog calls. The View reports user actions and activity
 * results back to the presenter.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detail

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewDetailContract {
    
    interface View : BaseView<Presenter> {
        
        fun showToaster()
        
        fun showLoader()
        
        fun hideLoader()
        
        fun showUnlockDialog()
        
        /**
         * The View ends the screen and passes this code back to the calling screen.
         */
        fun finishWithResult(result: Int)
        
        fun display(model: OperationTraysViewDetailModel)
        
        fun displayRelaunchSuccess()
        
        /**
         * errorMessage is a string resource id, not message text.
         */
        fun displayRelaunchError(errorMessage: Int)
        
        fun navigateToOperation(
            category: OperationTraysViewOperationCategory,
            actionType: OperationTraysViewActionType,
            technicalId: List<OperationTraysViewTechnicalId>
        )
    }
    
    interface Presenter : BasePresenter<View> {
        fun onConfirmClick()
        /**
         * isValidator is true when the second tab, the validators tab, is selected.
         */
        fun onTabChanged(isValidator: Boolean)
        fun onRejectClick()
        fun onRelaunchClick()
        fun onCancelOperationClick()
        /**
         * Receives only the result code of a screen opened by navigateToOperation.
         */
        fun onActivityResult(resultCode: Int)
    }
}
