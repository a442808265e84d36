/*
 * Turns the operation records returned by the repository into screen models: the operation list,
 * the in-progress list, the detail header, the detail information sheet, the validators sheet and
 * the recap of selected orders. It also stores search suggestions in the user preferences. Each
 * loader fetches the records again through findDecisionOperationTraysViews, using the read
 * parameters derived from the category, and most loaders then narrow them with
 * isOperationInCategory. Feature flags and the user's subscription type are read from the
 * configuration on every access. The detail sheet is built by extension helpers that append
 * sections, and items inside those sections, to mutable lists in a fixed order, so the order of
 * those calls is the order shown on screen.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.usecase

import fr.lantabex.pulsar.operationtraysviewblue.R
import fr.lantabex.pulsar.operationtraysviewblue.configuration.OperationTraysViewFeatures
import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewRepository
import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewUserPreferencesWrapper
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.ActionButtons
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewDetailsDepositStatus
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewDetailsInformation
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewHistoryFilters
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperation
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryArchived
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryInError
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryRekindle
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategoryValidating
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationStatus
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewValidatorStatus
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewValidators
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.toReadParams
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.validationParams
import fr.lantabex.pulsar.operationtraysviewblue.ui.formatDate
import fr.lantabex.pulsar.operationtraysviewblue.ui.detail.OperationTraysViewDetailModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDepositItem
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDepositSection
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDetailInformationItem
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDetailInformationModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDetailInformationSection
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.OperationTraysViewDetailValidator
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.OperationTraysViewDetailValidatorsModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationListModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchItemModel
import fr.lantabex.pulsar.operationtraysviewblue.ui.summary.OperationTraysViewSummaryOperation
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.model.SubscriptionType
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.pluralsOf
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.time.format.FormatStyle

/**
 * Holds no cache of repository data: every public load call issues a fresh repository request and
 * returns a cold Single, so nothing is fetched until a caller subscribes.
 */
class RetrieveOperationsUseCase(
    private val repository: OperationTraysViewRepository,
    private val configuration: PulsarConfiguration,
    private val preferences: OperationTraysViewUserPreferencesWrapper
) {

    /**
     * A getter, not a stored value, so a change of current user in the configuration is picked up
     * by the next button resolution without rebuilding this use case.
     */
    private val subscriptionType: SubscriptionType
        get() = configuration.currentUser.subscriptionType

    /**
     * These four flags are evaluated on each read, so toggling a feature in the configuration
     * takes effect on the next load call.
     */
    private val isDepositaryDetailEnabled: Boolean get() = configuration.isFeatureEnabled(OperationTraysViewFeatures.DETAIL_DEPOSITARY)
    private val isInformationsDetailEnabled: Boolean get() = configuration.isFeatureEnabled(OperationTraysViewFeatures.DETAIL_INFORMATIONS)
    private val isValidatorsDetailEnabled: Boolean get() = configuration.isFeatureEnabled(OperationTraysViewFeatures.DETAIL_VALIDATORS)
    /**
     * Changes both the rows kept by loadOperationList and whether it asks the screen to show the
     * in-progress dialog.
     */
    private val isPartialValidationEnabled: Boolean get() = configuration.isFeatureEnabled(OperationTraysViewFeatures.PARTIAL_VALIDATION)

    /**
     * Mutable state kept for callers; none of the methods shown here read or write it.
     */
    var filters = OperationTraysViewHistoryFilters()

    /**
     * Kept for callers and not used by the loaders below; the lambda parameter named operations
     * inside them shadows this property.
     */
    var operations: List<OperationTraysViewTechnicalId> = emptyList()
    /**
     * Reads the preferences on every access, so a suggestion stored by saveSearch appears on the
     * next read.
     */
    val searchSuggestions get() = preferences.getSearchSuggestions()

    /**
     * Builds the list screen for a category. The in-progress flag is computed over all records
     * before filtering. With partial validation on, in-progress rows are then hidden and the
     * dialog flag is raised. Example: validating category, partial validation on, records A
     * (IN_PROGRESS, decision true), B (other status, decision true), C (decision false): the
     * dialog flag is true and only B is listed. With the flag off, A and B are listed and the
     * dialog flag is false.
     */
    fun loadOperationList(operationCategory: OperationTraysViewOperationCategory): Single<OperationTraysViewOperationListModel> {
        return repository.findDecisionOperationTraysViews(operationCategory.toReadParams()).map { operations ->
            val hasInProgressOperation = operations.any { it.status == OperationTraysViewOperationStatus.IN_PROGRESS && isOperationInCategory(it, operationCategory) }
            operations
                .filter {
                    // With partial validation enabled, IN_PROGRESS rows are left out of the main
                    // list; loadInProgressOperations is the call that returns them.
                    if (isPartialValidationEnabled) {
                        it.status != OperationTraysViewOperationStatus.IN_PROGRESS && isOperationInCategory(it, operationCategory)
                    } else {
                        isOperationInCategory(it, operationCategory)
                    }
                }
                .map(::OperationTraysViewOperationModel)
                .fold(
                    OperationTraysViewOperationListModel(
                        buttons = resolveActionButtons(operationCategory, subscriptionType),
                        showInProgressDialog = hasInProgressOperation && isPartialValidationEnabled
                    )
                ) { operationListModel, operation ->
                    operationListModel.copy(operations = operationListModel.operations + operation)
                }
        }
    }

    /**
     * Returns only IN_PROGRESS records that pass the category check, whatever the
     * partial-validation flag says. Buttons and the dialog flag are left at the model defaults, so
     * this model is meant for the rows alone.
     */
    fun loadInProgressOperations(category: OperationTraysViewOperationCategory): Single<OperationTraysViewOperationListModel> {
        return repository.findDecisionOperationTraysViews(category.toReadParams()).map { operations ->
            OperationTraysViewOperationListModel(
                operations = operations
                    .filter {
                        it.status == OperationTraysViewOperationStatus.IN_PROGRESS &&
                            isOperationInCategory(it, category)
                    }
                    .map(::OperationTraysViewOperationModel)
            )
        }
    }

    /**
     * Finds the record by technical id in the category's read result, then chains a second request
     * for its details. The two requests run one after the other because the details call takes the
     * record found by the first.
     */
    fun loadOperationDetails(
        category: OperationTraysViewOperationCategory,
        technicalId: OperationTraysViewTechnicalId
    ): Single<OperationTraysViewDetailInformationModel> {
        return repository.findDecisionOperationTraysViews(category.toReadParams()).flatMap { operations ->
            val operation = operations.first { it.technicalId == technicalId }
            repository.getDetails(operation.technicalId)
                .map { operationDetails ->
                    buildDetailInformationModel(operation, operationDetails)
                }
        }
    }

    /**
     * Splits the detail's transaction items into four deposit sections by status and builds the
     * information sections. Each deposit section starts collapsed and has a fixed stableId from 1
     * to 4, so the list can tell the sections apart across reloads.
     */
    private fun buildDetailInformationModel(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ): OperationTraysViewDetailInformationModel {
        // Each call filters the full transactionItems list again, so there are four passes. Items
        // whose status is none of these four appear in no section.
        val validatedOperationItems = depositItemsByStatus(OperationTraysViewDetailsDepositStatus.VALIDATED, operationDetails)
        val validOperationItems = depositItemsByStatus(OperationTraysViewDetailsDepositStatus.VALIDE, operationDetails)
        val errorOperationItems = depositItemsByStatus(OperationTraysViewDetailsDepositStatus.ERROR, operationDetails)
        val canceledOperationItems = depositItemsByStatus(OperationTraysViewDetailsDepositStatus.CANCELED, operationDetails)
        return OperationTraysViewDetailInformationModel(
            depositsValidated = OperationTraysViewDepositSection(
                title = pluralsOf(
                    R.plurals.deposit_validated_title,
                    validatedOperationItems.size,
                    validatedOperationItems.size.toString()
                ),
                subTitle = pluralsOf(
                    R.plurals.deposit_valid_subtitle,
                    validatedOperationItems.size
                ),
                items = validatedOperationItems,
                expand = false,
                stableId = 1
            ),
            depositsToBeValidated = OperationTraysViewDepositSection(
                title = pluralsOf(R.plurals.deposit_valid_title, validOperationItems.size, validOperationItems.size.toString()),
                subTitle = pluralsOf(R.plurals.deposit_valid_subtitle, validOperationItems.size),
                items = validOperationItems,
                expand = false,
                stableId = 2
            ),
            depositsInError = OperationTraysViewDepositSection(
                title = pluralsOf(R.plurals.deposit_error_title, errorOperationItems.size, errorOperationItems.size.toString()),
                subTitle = pluralsOf(R.plurals.deposit_error_subtitle, errorOperationItems.size),
                items = errorOperationItems,
                expand = false,
                stableId = 3
            ),
            depositsCanceled = OperationTraysViewDepositSection(
                title = pluralsOf(R.plurals.deposit_canceled_title, canceledOperationItems.size, canceledOperationItems.size.toString()),
                subTitle = pluralsOf(R.plurals.deposit_error_subtitle, canceledOperationItems.size),
                items = canceledOperationItems,
                expand = false,
                stableId = 4
            ),
            sections = mutableListOf<OperationTraysViewDetailInformationSection>().apply {
                // Sections are appended in the order set by addDetailSections; the resulting list
                // keeps that order.
                addDetailSections(operation, operationDetails)
            }
        )
    }

    /**
     * The depositary section is always considered first. File-transfer operations stop there, so
     * they show at most the depositary. Other operations add the label section (except for
     * beneficiary additions), the offsetting section (except for effects deposits), and always the
     * main section, in that order.
     */
    private fun MutableList<OperationTraysViewDetailInformationSection>.addDetailSections(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        addDepositarySection(operation)
        if (!operation.category.isFilesTransfer) {
            if (!operation.category.isBeneficiaryAddition) {
                addLabelSection(operation)
            }
            if (operation.category != OperationTraysViewOperationType.EFFECTS_DEPOSIT) {
                addOffsettingSection(operation, operationDetails)
            }
            addMainSection(operation, operationDetails)
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationSection>.addMainSection(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        // Added even when none of the six item helpers adds anything, which gives a section with a
        // title and no items.
        addSection(
            title = stringFactoryOf(R.string.detail_information_section_title),
            items = mutableListOf<OperationTraysViewDetailInformationItem>().apply {
                // Item order on screen follows these calls: reason, count, amount, date,
                // complement, reference.
                addReasonItem(operation, operationDetails)
                addEffectsNumberItem(operation, operationDetails)
                addAmountItem(operation, operationDetails)
                addDateItem(operation, operationDetails)
                addComplementItem(operation, operationDetails)
                addReferenceItem(operation, operationDetails)
            }
        )
    }

    private fun MutableList<OperationTraysViewDetailInformationSection>.addDepositarySection(
        operation: OperationTraysViewOperation
    ) {
        // The section appears only when the depositary is non-null, not empty and the depositary
        // feature is enabled. Its single item has no title, only the depositary name.
        operation.depositary?.takeIf { it.isNotEmpty() && isDepositaryDetailEnabled }?.let { depositaryName ->
            addSection(
                title = stringFactoryOf(R.string.detail_depositary_section_title),
                items = mutableListOf<OperationTraysViewDetailInformationItem>().apply {
                    addItem(title = null, message = stringFactoryOf(depositaryName))
                }
            )
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationSection>.addLabelSection(
        operation: OperationTraysViewOperation
    ) {
        // Label and account come straight from the list record, not from the details request.
        addSection(
            title = stringFactoryOf(R.string.detail_label_section_title),
            items = mutableListOf<OperationTraysViewDetailInformationItem>().apply {
                addItem(title = stringFactoryOf(R.string.detail_label_title), message = stringFactoryOf(operation.label))
                addItem(title = stringFactoryOf(R.string.detail_account_title), message = stringFactoryOf(operation.account))
            }
        )
    }

    private fun MutableList<OperationTraysViewDetailInformationSection>.addOffsettingSection(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        // As with the main section, this section is added even if all three item helpers skip,
        // leaving it empty.
        addSection(
            title = stringFactoryOf(R.string.detail_offsetting_section_title),
            items = mutableListOf<OperationTraysViewDetailInformationItem>().apply {
                addAccountLabelItem(operation, operationDetails)
                addAccountNumberItem(operation, operationDetails)
                addBicItem(operation, operationDetails)
            }
        )
    }

    /**
     * Wraps a title and an already built item list into one section and appends it.
     */
    private fun MutableList<OperationTraysViewDetailInformationSection>.addSection(
        title: StringFactory,
        items: List<OperationTraysViewDetailInformationItem>
    ) {
        add(
            OperationTraysViewDetailInformationSection(
                title = title,
                information = items
            )
        )
    }

    /**
     * Title is nullable so an item can show a value alone, as the depositary item does.
     */
    private fun MutableList<OperationTraysViewDetailInformationItem>.addItem(
        title: StringFactory?,
        message: StringFactory
    ) {
        add(
            OperationTraysViewDetailInformationItem(
                title = title,
                value = message
            )
        )
    }

    /**
     * The two predicates show the same operationObject under different titles. When both are true,
     * the plain reason title wins because it is checked first.
     */
    private fun MutableList<OperationTraysViewDetailInformationItem>.addReasonItem(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        if (operation.category.hasReasonDisplay()) {
            addItem(title = stringFactoryOf(R.string.detail_reason_title), message = stringFactoryOf(operationDetails.operationObject))
        } else if (operation.category.hasReasonOrLabelDisplay()) {
            addItem(title = stringFactoryOf(R.string.detail_reason_or_label_title), message = stringFactoryOf(operationDetails.operationObject))
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationItem>.addBicItem(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        // The BIC comes from the details request, not from the list record.
        if (operation.category.hasBICDisplay()) {
            addItem(title = stringFactoryOf(R.string.detail_bic_title), message = stringFactoryOf(operationDetails.operationOffsettingAccountBIC))
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationItem>.addDateItem(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        // Only the first matching predicate adds an item, so at most one date row appears.
        when {
            operation.category.hasExecutionDateDisplay() -> {
                // The execution date row is skipped entirely when the date is null.
                operationDetails.operationExecutionDate?.let { executionDate ->
                    addItem(
                        title = stringFactoryOf(R.string.detail_execution_date_title),
                        message = stringFactoryOf(executionDate.formatDate(FormatStyle.LONG))
                    )
                }
            }
            // Unlike the execution-date branch, this and the due-date branch add the row even when
            // the date is null, passing the null-safe result on to stringFactoryOf. Both reuse
            // operationExecutionDate under a different title.
            operation.category.hasNextDueDateDisplay() -> {
                addItem(
                    title = stringFactoryOf(R.string.detail_next_due_date_title),
                    message = stringFactoryOf(operationDetails.operationExecutionDate?.formatDate(FormatStyle.LONG))
                )
            }
            operation.category.hasDueDateDisplay() -> {
                addItem(
                    title = stringFactoryOf(R.string.detail_due_date_title),
                    message = stringFactoryOf(operationDetails.operationExecutionDate?.formatDate(FormatStyle.LONG))
                )
            }
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationItem>.addEffectsNumberItem(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        // Effects count takes precedence over operation count. Both show the same
        // operationItemsNumber, converted with a null-safe toString.
        when {
            operation.category.hasEffectsNumberDisplay() -> {
                addItem(
                    title = stringFactoryOf(R.string.detail_effects_number_title),
                    message = stringFactoryOf(operationDetails.operationItemsNumber?.toString())
                )
            }
            operation.category.hasOperationDisplay() -> {
                addItem(
                    title = stringFactoryOf(R.string.detail_operations_number_title),
                    message = stringFactoryOf(operationDetails.operationItemsNumber?.toString())
                )
            }
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationItem>.addReferenceItem(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        if (operation.category.hasReferenceDisplay()) {
            addItem(title = stringFactoryOf(R.string.detail_reference_title), message = stringFactoryOf(operationDetails.operationOffsettingReference))
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationItem>.addComplementItem(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        if (operation.category.hasComplementDisplay()) {
            addItem(title = stringFactoryOf(R.string.detail_complement_title), message = stringFactoryOf(operationDetails.operationComplement))
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationItem>.addAmountItem(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        // Both amount and currency are required when the category shows an amount. checkNotNull
        // throws IllegalStateException with the given message, and that exception fails the whole
        // detail Single rather than skipping the row.
        if (operation.category.hasAmountDisplay()) {
            val amount = Amount(
                amount = checkNotNull(operationDetails.operationAmount) { "Missing operationAmount" }.toDouble(),
                currency = checkNotNull(operationDetails.operationCurrencyCode) { "Missing operationCurrencyCode" }
            )
            // Formatted with its sign, so the row shows the direction of the amount as well as its
            // size.
            addItem(title = stringFactoryOf(R.string.detail_amount_title), message = stringFactoryOf(amount.formatted(includeSign = true)))
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationItem>.addAccountLabelItem(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        // Three titles for the same offsetting label, checked in order: account label, then group
        // name, then name or social reason. Only the first matching one is added.
        when {
            operation.category.hasAccountLabelDisplay() -> {
                addItem(
                    title = stringFactoryOf(R.string.detail_account_label_title),
                    message = stringFactoryOf(operationDetails.operationOffsettingAccountLabel)
                )
            }
            operation.category.hasGroupNameDisplay() -> {
                addItem(
                    title = stringFactoryOf(R.string.detail_group_name_title),
                    message = stringFactoryOf(operationDetails.operationOffsettingAccountLabel)
                )
            }
            operation.category.hasNameOrSocialReasonDisplay() -> {
                addItem(
                    title = stringFactoryOf(R.string.detail_name_or_social_reason_title),
                    message = stringFactoryOf(operationDetails.operationOffsettingAccountLabel)
                )
            }
        }
    }

    private fun MutableList<OperationTraysViewDetailInformationItem>.addAccountNumberItem(
        operation: OperationTraysViewOperation,
        operationDetails: OperationTraysViewDetailsInformation
    ) {
        // Account number takes precedence over IBAN. Both show operationOffsettingAccount, and
        // neither is added if both predicates are false.
        when {
            operation.category.hasAccountNumberDisplay() -> {
                addItem(
                    title = stringFactoryOf(R.string.detail_account_number_title),
                    message = stringFactoryOf(operationDetails.operationOffsettingAccount)
                )
            }
            operation.category.hasIBANDisplay() -> {
                addItem(
                    title = stringFactoryOf(R.string.detail_iban_title),
                    message = stringFactoryOf(operationDetails.operationOffsettingAccount)
                )
            }
        }
    }

    /**
     * Keeps the items in the order the details carry them and maps each matching item to a deposit
     * row.
     */
    private fun depositItemsByStatus(
        status: OperationTraysViewDetailsDepositStatus,
        operationDetails: OperationTraysViewDetailsInformation
    ): List<OperationTraysViewDepositItem> {
        return operationDetails.transactionItems.filter { it.status == status }.map(::OperationTraysViewDepositItem)
    }

    /**
     * Builds the recap for the selected ids. A record is kept when its userDecisionIndicator is
     * true, or when it equals the category's own indicator, and when its id is in technicalIds.
     * Each kept record triggers a validations request, and the results are collected into a single
     * list. flatMap merges the inner results as they complete, so the list order can differ from
     * the repository order.
     */
    fun loadRecapOrders(
        category: OperationTraysViewOperationCategory,
        technicalIds: List<OperationTraysViewTechnicalId>
    ): Single<List<OperationTraysViewSummaryOperation>> {
        // Used when a validations request fails, so one failing request still produces a recap
        // row, with an empty validator label, instead of failing the recap.
        val dummyValidators = OperationTraysViewValidators(validatorGroupLabel = "", validators = emptyList())
        return repository.findDecisionOperationTraysViews(category.toReadParams()).flatMap { traysViewsOrder ->
            Observable.fromIterable(traysViewsOrder)
                .filter {
                    (it.userDecisionIndicator == true || category.userDecisionIndicator == it.userDecisionIndicator) &&
                        it.technicalId in technicalIds
                }
                .flatMap { traysViews ->
                    repository.getValidations(validationParams(category, traysViews.technicalId))
                        .onErrorReturnItem(dummyValidators)
                        .map { validations ->
                            OperationTraysViewSummaryOperation(
                                technicalId = traysViews.technicalId,
                                category = traysViews.category,
                                label = traysViews.label,
                                account = traysViews.account,
                                amount = traysViews.amount,
                                currency = traysViews.currency,
                                validators = validations.validatorGroupLabel,
                                date = traysViews.date,
                            )
                        }.toObservable()
                }
                .reduce(emptyList<OperationTraysViewSummaryOperation>()) { orders, traysViews ->
                    orders + traysViews
                }
        }
    }

    /**
     * Builds the validators sheet from one validations request. Example: validators VALIDATED,
     * DELETED and one with another status give validationsCount 2 and validatorsCount 3.
     */
    fun loadValidators(
        category: OperationTraysViewOperationCategory,
        technicalId: OperationTraysViewTechnicalId
    ): Single<OperationTraysViewDetailValidatorsModel> {
        return repository.getValidations(validationParams(category, technicalId)).map { details ->
            OperationTraysViewDetailValidatorsModel(
                groupName = details.validatorGroupLabel,
                validationsCount = details.validators.count {
                    // DELETED counts toward validationsCount alongside VALIDATED.
                    it.validatorStatus == OperationTraysViewValidatorStatus.VALIDATED ||
                        it.validatorStatus == OperationTraysViewValidatorStatus.DELETED
                },
                validatorsCount = details.validators.size,
                validators = details.validators.map { validator ->
                    OperationTraysViewDetailValidator(
                        name = validator.validatorLabel,
                        validationStatus = validator.validatorStatus,
                        validationDate = validator.validationDate
                    )
                },
                emptyValidatorsResource = when (category) {
                    is OperationTraysViewOperationCategoryValidating,
                    is OperationTraysViewOperationCategoryRekindle,
                    is OperationTraysViewOperationCategoryInError -> stringFactoryOf(R.string.detail_validators_progress_label)
                    is OperationTraysViewOperationCategoryArchived -> stringFactoryOf(R.string.detail_validators_archived_progress_label)
                }
            )
        }
    }

    /**
     * Builds the detail header. The category filter runs before the id lookup, so in the
     * validating category a record whose decision indicator is not true is treated as not found.
     * first then throws NoSuchElementException, which fails the Single.
     */
    fun loadDetailModel(
        category: OperationTraysViewOperationCategory,
        technicalId: OperationTraysViewTechnicalId
    ): Single<OperationTraysViewDetailModel> {
        return repository.findDecisionOperationTraysViews(category.toReadParams())
            .map { operations ->
                operations
                    .filter { isOperationInCategory(it, category) }
                    .first { it.technicalId == technicalId }
                    .let { order ->
                        OperationTraysViewDetailModel(
                            technicalId = order.technicalId,
                            orderType = category,
                            category = order.category,
                            amount = order.amount,
                            currency = order.currency ?: "",
                            date = order.date,
                            displayDetailValidators = isValidatorsDetailEnabled,
                            displayDetailInformation = isInformationsDetailEnabled,
                            buttons = resolveListActionButtons(category, subscriptionType)
                        )
                    }
            }
    }

    // In the validating category, only operations awaiting the user's decision are kept
    private fun isOperationInCategory(
        operation: OperationTraysViewOperation,
        category: OperationTraysViewOperationCategory
    ) = if (category is OperationTraysViewOperationCategoryValidating) {
        // The indicator is nullable; only an explicit true passes, so both null and false are
        // excluded.
        operation.userDecisionIndicator == true
    } else {
        // All other categories accept every record returned for their read parameters.
        true
    }

    /**
     * Button set for the list screen. Example: a PRINCIPAL user in the in-error or rekindle
     * category gets UNLOCK_AND_RELAUNCH, and any other subscription type gets RELAUNCH.
     */
    private fun resolveActionButtons(
        category: OperationTraysViewOperationCategory,
        userRole: SubscriptionType
    ) = when (category) {
        is OperationTraysViewOperationCategoryValidating -> ActionButtons.DELETE_AND_VALIDATE
        is OperationTraysViewOperationCategoryInError,
        is OperationTraysViewOperationCategoryRekindle -> when (userRole) {
            SubscriptionType.PRINCIPAL -> ActionButtons.UNLOCK_AND_RELAUNCH
            else -> ActionButtons.RELAUNCH
        }

        is OperationTraysViewOperationCategoryArchived -> ActionButtons.NONE
    }

    /**
     * Button set for the detail screen. Only in-error differs from the list rules: a PRINCIPAL
     * user gets DELETE_AND_VALIDATE and others get NONE, where the list would offer the relaunch
     * buttons.
     */
    private fun resolveListActionButtons(
        category: OperationTraysViewOperationCategory,
        userRole: SubscriptionType
    ) = when (category) {
        is OperationTraysViewOperationCategoryValidating -> ActionButtons.DELETE_AND_VALIDATE
        is OperationTraysViewOperationCategoryInError -> when (userRole) {
            SubscriptionType.PRINCIPAL -> ActionButtons.DELETE_AND_VALIDATE
            else -> ActionButtons.NONE
        }

        is OperationTraysViewOperationCategoryRekindle -> when (userRole) {
            SubscriptionType.PRINCIPAL -> ActionButtons.UNLOCK_AND_RELAUNCH
            else -> ActionButtons.RELAUNCH
        }

        is OperationTraysViewOperationCategoryArchived -> ActionButtons.NONE
    }

    /**
     * Delegates storage to the preferences wrapper; searchSuggestions reads the result back on its
     * next access.
     */
    fun saveSearch(searchItemModel: OperationTraysViewSearchItemModel) {
        preferences.addSearchSuggestion(searchItemModel)
    }
}
