/*
 * Picks and shows the confirmation screen that follows validating or deleting a batch of
 * operations, based on the action, the batch size and the list of operations that failed. The
 * start method logs a completion page event, chooses one of five model builders by action and
 * error count, passes the result to the view and then logs another page event. The all-errors and
 * partial validation builders also log a page event, and show the detail button when the detail
 * errors feature is on, so they act on the view while building. The confirm method hands the
 * failed operations to the view.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation

import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewOrderInErrorModel
import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.configuration.OperationTraysViewFeatures
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryArchived
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.ui.CustomAttributes
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.join
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.pluralsOf
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.ui.utils.colored
import fr.lantabex.pulsar.ui.utils.icon

/**
 * Every constructor value is fixed for the presenter's lifetime: listSize is the whole batch and
 * operationsInError the failed subset, whose size drives each branch in start.
 */
class OperationTraysViewConfirmationPresenter(
    schedulerProvider: SchedulerProvider,
    private val tagManager: TagManager,
    private val category: OperationTraysViewOperationCategory,
    private val actionType: OperationTraysViewActionType,
    private val listSize: Int,
    private val operationsInError: List<OperationTraysViewOrderInErrorModel>,
    private val config: PulsarConfiguration
) : AbstractPresenter<OperationTraysViewConfirmationContract.View>(
    schedulerProvider
),
    OperationTraysViewConfirmationContract.Presenter {

    /**
     * Computed once at construction; zero means every operation succeeded.
     */
    private val errorCount = operationsInError.size

    /**
     * Both this and buildErrorDetailsLabel read the same DETAIL_ERRORS flag, so the detail button
     * and the details label appear together or not at all.
     */
    private fun showErrorDetails() {
        if (config.isFeatureEnabled(OperationTraysViewFeatures.DETAIL_ERRORS)) {
            view.showDetailButton()
        }
    }

    /**
     * Returns null when the feature is off; callers then show no details message, and the partial
     * builder also drops its blank spacer line.
     */
    private fun buildErrorDetailsLabel(): StringFactory? {
        return if (config.isFeatureEnabled(OperationTraysViewFeatures.DETAIL_ERRORS)) {
            pluralsOf(R.plurals.b, errorCount)
        } else null
    }

    /**
     * The label depends only on whether any operation failed; the action and type attributes come
     * from the constructor values.
     */
    private fun trackCompletionAction() {
        val label =
            if (errorCount == 0) "parapheur_application_pageload_4parapheur-completionactionsucces"
            else "comptes_application_Pageload_comptes:parapheur:OAV:erreurclientcompletionaction"

        // As an expression, this when must cover every action type, so a new type has to be mapped
        // here before the code compiles.
        val action = when (actionType) {
            OperationTraysViewActionType.VALIDATE -> CustomAttributes.VALIDATION.value
            OperationTraysViewActionType.DELETE -> CustomAttributes.DELETION.value
        }

        // The rekindle and in-error categories share one attribute; the archived category sends an
        // empty type value.
        val type = when (category) {
            is OperationTraysViewOperationCategoryValidating -> CustomAttributes.OAV.value
            is OperationTraysViewOperationCategoryRekindle,
            is OperationTraysViewOperationCategoryInError -> CustomAttributes.OEAV.value
            is OperationTraysViewOperationCategoryArchived -> ""
        }

        tagManager.trackPage(
            label,
            "fonctionnalite" to action,
            "type" to type
        )
    }

    fun buildDeleteSuccessModel(): OperationTraysViewConfirmationModel {
        return OperationTraysViewConfirmationModel(
            drawableId = R.drawable.a,
            drawableColor = R.attr.b,
            title = pluralsOf(R.plurals.d, listSize),
            message = null
        )
    }

    /**
     * Used for any delete with at least one failure, including when every item failed; the title
     * counts the whole batch and the message counts the failures.
     */
    fun buildDeleteErrorModel(): OperationTraysViewConfirmationModel {
        return OperationTraysViewConfirmationModel(
            drawableId = R.drawable.d,
            drawableColor = R.attr.a,
            title = pluralsOf(R.plurals.c, listSize),
            message = pluralsOf(R.plurals.a, errorCount)
        )
    }

    fun buildValidateSuccessModel(): OperationTraysViewConfirmationModel {
        return OperationTraysViewConfirmationModel(
            drawableId = R.drawable.a,
            drawableColor = R.attr.b,
            title = pluralsOf(R.plurals.h, listSize),
            message = null
        )
    }

    /**
     * Reached when every operation failed, so no success line is shown; calling it logs a page
     * event and may show the detail button, so it is not a pure builder.
     */
    fun buildValidateAllErrorsModel(): OperationTraysViewConfirmationModel {
        showErrorDetails()
        tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OEAV:confirmationvalidationpartielle")

        return OperationTraysViewConfirmationModel(
            drawableId = R.drawable.d,
            drawableColor = R.attr.a,
            title = pluralsOf(R.plurals.g, listSize),
            message = buildErrorDetailsLabel()
        )
    }

    fun buildValidatePartialModel(): OperationTraysViewConfirmationModel {
        showErrorDetails()
        tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OEAV:confirmationvalidationpartielle")

        // Example: listSize 5 with 2 errors gives 3 here; the title counts 5, then one line for 3
        // successes and one for 2 errors, plus the details label if enabled.
        val successCount = listSize - errorCount
        val errorsDetail = buildErrorDetailsLabel()

        return OperationTraysViewConfirmationModel(
            showTitle = true,
            drawableId = R.drawable.d,
            drawableColor = R.attr.a,
            title = pluralsOf(R.plurals.i, listSize, stringFactoryOf(listSize.toString())),
            message = join(
                "\n",
                colored(
                    R.attr.b, icon(
                        R.drawable.a,
                        R.attr.b,
                        pluralsOf(R.plurals.f, successCount, stringFactoryOf(successCount.toString()))
                    )
                ),
                colored(
                    R.attr.a, icon(
                        R.drawable.b,
                        R.attr.a,
                        pluralsOf(R.plurals.e, errorCount, stringFactoryOf(errorCount.toString()))
                    )
                ),
                // The error details label, when enabled, follows a blank line
                *if (errorsDetail == null) {
                    // Spreads as nothing, so the message holds just the two count lines.
                    emptyArray<StringFactory>()
                } else {
                    // The empty factory, joined with a newline, yields the blank line before the
                    // details label.
                    arrayOf(emptyStringFactory(), errorsDetail)
                }
            )
        )
    }

    /**
     * The completion event is logged before the model is built, so it comes before any page event
     * logged inside a builder.
     */
    override fun start() {
        trackCompletionAction()

        // Branch order matters: with zero errors the success case wins even when listSize is also
        // zero, so the all-errors case only sees at least one error.
        val model = when {
            actionType == OperationTraysViewActionType.VALIDATE && errorCount == 0 -> {
                buildValidateSuccessModel()
            }
            actionType == OperationTraysViewActionType.VALIDATE && listSize == errorCount -> {
                buildValidateAllErrorsModel()
            }
            // Reached by validations that have errors where errorCount differs from listSize.
            actionType == OperationTraysViewActionType.VALIDATE -> {
                buildValidatePartialModel()
            }
            actionType == OperationTraysViewActionType.DELETE && errorCount == 0 -> {
                buildDeleteSuccessModel()
            }
            else -> {
                // Catches every delete that has at least one failure.
                buildDeleteErrorModel()
            }
        }

        // A further page event is logged after the model reaches the view, whichever branch ran.
        view.showConfirmation(model)

        tagManager.trackPage("comptes_application_Pageload_comptes:parapheur:OAV:confirmationvalidationpartielle")
    }

    /**
     * Passes the failed list given at construction straight to the view; nothing here checks
     * whether it is empty.
     */
    override fun confirm() {
        view.showOperationsInError(operationsInError)
    }
}
