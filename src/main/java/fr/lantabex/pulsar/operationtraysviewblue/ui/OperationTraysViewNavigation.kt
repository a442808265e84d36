/*
 * Builds the explicit intents that open each screen of the operation trays feature, and reads
 * their arguments back inside the receiving activity. Each builder runs the caller's apply block
 * first and then writes its own extras, so the builder's values win over any the block set.
 * Builders and extractors are paired only through the private key constants. Most extractors throw
 * IllegalStateException when their key is absent, while getListSize and getOperationsTitle return
 * -1 instead. Every extractor uses the type-safe getter on API 33 and above and the deprecated
 * untyped getter below it.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation.OperationTraysViewConfirmationActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.detail.OperationTraysViewDetailActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewDetailErrorsActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewOrderInErrorModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewHistoryAccountsFilterActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters.OperationTraysViewOrdersHistoryHomeFilterActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.historystatusfilter.OperationTraysViewHistoryStatusFilterActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.historytypesfilter.OperationTraysViewHistoryTypesFilterActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.operations.OperationTraysViewOperationsActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.summary.OperationTraysViewSummaryActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles.OperationTraysViewTransferFilesActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.welcome.OperationTraysViewWelcomeActivity

/**
 * These keys are private to this file, so a screen can only receive these arguments through the
 * builders below and read them through the matching extractors.
 */
private const val EXTRA_ORDER_ID = "extra_order_id"
private const val EXTRA_OPERATIONS_CATEGORY = "extra_operations_category"
private const val EXTRA_OPERATIONS_CATEGORIES = "extra_operations_categories"
private const val EXTRA_OPERATIONS_ID_LIST = "extra_operations_id_list"
/**
 * Read by getListSize, which returns -1 when the key is missing rather than throwing.
 */
private const val EXTRA_LIST_SIZE = "extra_list_size"
private const val EXTRA_ACTION_TYPE = "extra_action_type"
private const val EXTRA_OPERATIONS_IN_ERROR_LIST = "extra_operations_in_error_list"
private const val EXTRA_TITLE = "extra_title"

// Destinations

internal fun Context.welcomeIntentWithDefaults(apply: Intent.() -> Unit = {}) =
    Intent(this, OperationTraysViewWelcomeActivity::class.java).apply(apply)

/**
 * The caller's block runs before the extras are written, so a block that puts EXTRA_ORDER_ID or
 * the category key of its own is overwritten.
 */
internal fun Context.orderDetailIntentWithDefaults(
    category: OperationTraysViewOperationCategory,
    technicalId: OperationTraysViewTechnicalId,
    apply: Intent.() -> Unit = {}
) = Intent(this, OperationTraysViewDetailActivity::class.java).apply(apply).apply {
    // The category key is shared by the detail, summary, confirmation and transfer-files intents,
    // all read back by getOperationCategory.
    putExtra(EXTRA_OPERATIONS_CATEGORY, category)
    // Read back by getOrderId through getParcelableExtra, so the id travels as a Parcelable.
    putExtra(EXTRA_ORDER_ID, technicalId)
}

/**
 * Opens the summary screen. The ids are copied into a new ArrayList because
 * putParcelableArrayListExtra accepts only that type, and getOperationIds reads them back.
 */
internal fun Context.orderRecapIntentWithDefaults(
    category: OperationTraysViewOperationCategory,
    actionType: OperationTraysViewActionType,
    technicalIds: List<OperationTraysViewTechnicalId>,
    apply: Intent.() -> Unit = {}
) = Intent(this, OperationTraysViewSummaryActivity::class.java).apply(apply).apply {
    putExtra(EXTRA_OPERATIONS_CATEGORY, category)
    // The action type goes through getSerializableExtra in getActionType. It is set both here and
    // in confirmationIntent.
    putExtra(EXTRA_ACTION_TYPE, actionType)
    putParcelableArrayListExtra(EXTRA_OPERATIONS_ID_LIST, ArrayList(technicalIds))
}

/**
 * listeSize is stored as given, with no check, so zero or a negative count reaches getListSize
 * unchanged.
 */
internal fun Context.confirmationIntent(
    category: OperationTraysViewOperationCategory,
    actionType: OperationTraysViewActionType,
    listeSize: Int,
    operationsInError: List<OperationTraysViewOrderInErrorModel>,
    apply: Intent.() -> Unit = {}
) = Intent(this, OperationTraysViewConfirmationActivity::class.java).apply(apply).apply {
    putExtra(EXTRA_OPERATIONS_CATEGORY, category)
    putExtra(EXTRA_ACTION_TYPE, actionType)
    putExtra(EXTRA_LIST_SIZE, listeSize)
    putParcelableArrayListExtra(
        EXTRA_OPERATIONS_IN_ERROR_LIST,
        ArrayList(operationsInError)
    )
}

internal fun Context.operationsIntentWithDefaults(
    categories: List<OperationTraysViewOperationCategory>,
    title: Int,
    apply: Intent.() -> Unit = {},
) = Intent(this, OperationTraysViewOperationsActivity::class.java).apply(apply).apply {
    // An ArrayList passed to putExtra is stored as Serializable, which is why getOperationsCategories
    // reads it with getSerializableExtra.
    putExtra(EXTRA_OPERATIONS_CATEGORIES, ArrayList(categories))
    putExtra(EXTRA_TITLE, title)
}

/**
 * Takes no apply block, so this intent carries only the category, and the caller adds any flags
 * afterwards.
 */
internal fun Context.transferFilesIntent(category: OperationTraysViewOperationCategory) =
    Intent(this, OperationTraysViewTransferFilesActivity::class.java).apply {
        putExtra(EXTRA_OPERATIONS_CATEGORY, category)
    }

/**
 * The in-error list shares its key with the confirmation intent, so both screens read it through
 * getOperationsInError.
 */
internal fun Context.detailErrorsIntent(
    operationsInError: List<OperationTraysViewOrderInErrorModel>,
    apply: Intent.() -> Unit = {}
) =
    Intent(this, OperationTraysViewDetailErrorsActivity::class.java).apply(apply).apply {
        putParcelableArrayListExtra(
            EXTRA_OPERATIONS_IN_ERROR_LIST,
            ArrayList(operationsInError)
        )
    }

// ArgumentExtractors

internal fun Activity.getOperationCategory(): OperationTraysViewOperationCategory =
    intent.run {
        // The as? cast applies to the result of the whole if-expression, so a missing value and a
        // value of another type both become null and end in the exception below.
        if (Build.VERSION.SDK_INT >= 33) {
            getSerializableExtra(
                EXTRA_OPERATIONS_CATEGORY,
                OperationTraysViewOperationCategory::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            getSerializableExtra(EXTRA_OPERATIONS_CATEGORY)
        } as? OperationTraysViewOperationCategory
    } ?: throw IllegalStateException("missing Category")

/**
 * The typed getter is given ArrayList::class.java because a class literal cannot name the element
 * type. The element type comes only from the cast that follows.
 */
internal fun Activity.getOperationsCategories(): List<OperationTraysViewOperationCategory> =
    intent.run {
        if (Build.VERSION.SDK_INT >= 33) {
            getSerializableExtra(
                EXTRA_OPERATIONS_CATEGORIES,
                ArrayList::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            getSerializableExtra(EXTRA_OPERATIONS_CATEGORIES)
        } as? ArrayList<OperationTraysViewOperationCategory>
    } ?: throw IllegalStateException("missing Categories")

/**
 * Below API 33 the value is first read as a plain Parcelable and then cast, so an extra of a
 * different Parcelable type throws just as a missing one does.
 */
internal fun Activity.getOrderId(): OperationTraysViewTechnicalId =
    intent.run {
        if (Build.VERSION.SDK_INT >= 33) {
            getParcelableExtra(
                EXTRA_ORDER_ID,
                OperationTraysViewTechnicalId::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            getParcelableExtra<Parcelable>(EXTRA_ORDER_ID) as? OperationTraysViewTechnicalId
        }
    } ?: throw IllegalStateException("missing technicalId")

/**
 * Pairs with orderRecapIntentWithDefaults. An empty list is returned as is, and only a missing
 * extra throws.
 */
internal fun Activity.getOperationIds(): List<OperationTraysViewTechnicalId> =
    intent.run {
        if (Build.VERSION.SDK_INT >= 33) {
            getParcelableArrayListExtra(
                EXTRA_OPERATIONS_ID_LIST,
                OperationTraysViewTechnicalId::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            getParcelableArrayListExtra<OperationTraysViewTechnicalId>(EXTRA_OPERATIONS_ID_LIST)
        }
    } ?: throw IllegalStateException("missing orderIdList")

/**
 * Serves both the summary and the confirmation screens, since both builders write
 * EXTRA_ACTION_TYPE.
 */
internal fun Activity.getActionType(): OperationTraysViewActionType =
    intent.run {
        if (Build.VERSION.SDK_INT >= 33) {
            getSerializableExtra(
                EXTRA_ACTION_TYPE,
                OperationTraysViewActionType::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            getSerializableExtra(EXTRA_ACTION_TYPE)
        } as? OperationTraysViewActionType
    } ?: throw IllegalStateException("missing actionType")

/**
 * Returns -1 when the extra was never written, for example when the activity was started by
 * something other than confirmationIntent.
 */
internal fun Activity.getListSize(): Int =
    intent.getIntExtra(EXTRA_LIST_SIZE, -1)

/**
 * Read by both the confirmation and the detail-errors screens. An empty in-error list comes back
 * empty and does not throw.
 */
internal fun Activity.getOperationsInError(): List<OperationTraysViewOrderInErrorModel> =
    intent.run {
        if (Build.VERSION.SDK_INT >= 33) {
            getParcelableArrayListExtra(
                EXTRA_OPERATIONS_IN_ERROR_LIST,
                OperationTraysViewOrderInErrorModel::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            getParcelableArrayListExtra<OperationTraysViewOrderInErrorModel>(EXTRA_OPERATIONS_IN_ERROR_LIST)
        }
    } ?: throw IllegalStateException("missing operations in error")

/**
 * The history screens carry no extras of their own, so the caller's block is the only thing that
 * adds to these intents.
 */
internal fun Context.historyIntentWithDefaults(apply: Intent.() -> Unit = {}) =
    Intent(
        this,
        OperationTraysViewOrdersHistoryHomeFilterActivity::class.java
    ).apply(apply)

internal fun Context.historyStatusFilterIntentWithDefaults(apply: Intent.() -> Unit = {}) =
    Intent(this, OperationTraysViewHistoryStatusFilterActivity::class.java).apply(apply)

internal fun Context.historyAccountFilterIntentWithDefaults(apply: Intent.() -> Unit = {}) =
    Intent(this, OperationTraysViewHistoryAccountsFilterActivity::class.java).apply(apply)

internal fun Context.historyTypeFilterIntentWithDefaults(apply: Intent.() -> Unit = {}) =
    Intent(this, OperationTraysViewHistoryTypesFilterActivity::class.java).apply(apply)

/**
 * Unlike the throwing extractors above, this returns -1 when operationsIntentWithDefaults did not
 * start the activity, so no exception reports a missing title.
 */
internal fun Activity.getOperationsTitle(): Int =
    intent.getIntExtra(EXTRA_TITLE, -1)
