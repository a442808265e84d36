/*
 * Turns responses from the operation trays API facade into domain models for listing, details,
 * validations and batch actions. Each method calls one facade method and converts the response in
 * `map`, delegating most conversion to the data mapper. The relaunch, remove and validate batches
 * share one pattern: they require the item list, then treat every item whose response code is not
 * exactly "200" as failed. They pass both lists to `mapper.mapResult`. Conditions that cannot be
 * handled are raised with `error()`, which throws IllegalStateException inside `map`.
 */
package fr.lantabex.pulsar.operationtraysviewblue.datasource.repository

import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewOperationId
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationTraysViewParameters
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewValidationParameters
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewApi
import fr.lantabex.pulsar.operationtraysviewblue.datasource.mapper.OperationTraysViewDataMapper
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewValidator
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewValidatorStatus
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewValidators

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Raised when a batch response has no item list at any level of its nested nullable path.
 */
private const val MSG_ERROR_REQUEST_NULL = "request list cannot be null"
private const val MSG_ERROR_OPERATION_FAILED = "fail to calculate operation in error"

class OperationTraysViewRepository(private val apiFacade: OperationTraysViewApi, private val mapper: OperationTraysViewDataMapper){

    /**
     * Converts every item of the response into an operation through the mapper, keeping the
     * response order.
     */
    fun findDecisionOperationTraysViews(parameters: ReadDecisionOperationTraysViewParameters) =
            apiFacade.getDecisionOperationTraysViews(parameters).map { response -> response.items.map { mapper.toOperation(it) } }

    /**
     * The details endpoint is addressed by the joined string form of the technical identifier.
     */
    fun getDetails(technicalId: OperationTraysViewTechnicalId) =
            apiFacade.getOperationDetails(technicalId.joinedString).map { response -> mapper.toDetailsInformation(response) }

    /**
     * Folds all response items into one OperationTraysViewValidators value. An empty response
     * gives label "" and no validators.
     */
    fun getValidations(parameters: OperationTraysViewValidationParameters) =
            apiFacade.getOperationsValidation(parameters).map { response ->
                var result = OperationTraysViewValidators("", emptyList())
                response.items.forEach {
                    // The group label is overwritten on every item, so the result carries the last
                    // item's group, which may be null. Validators are appended in response order.
                    result = result.copy(validatorGroupLabel = it.validationIdentity?.validorGroup,
                            validators = result.validators + OperationTraysViewValidator(
                                    OperationTraysViewValidatorStatus.fromCode(it.validationIdentity?.validationStatus?.code?.toInt()),
                                    it.validationIdentity?.validorLabel ?: error("missing validorLabel"),
                                    it.validationIdentity?.validationDate?.let { date -> LocalDateTime.parse(date, DateTimeFormatter.ISO_OFFSET_DATE_TIME) }))
                }
                result
            }

    // Operations whose response code is not "200" are counted as in error.
    fun relaunchOperations(input : List<OperationTraysViewOperationId>) = apiFacade.postRelaunchOperation(input)
            .map { response ->
                val operationItems = response.relaunchOperationBatch?.characteristics?.relaunchOperationItems
                        ?: error(MSG_ERROR_REQUEST_NULL)
                // A missing or non-"200" code counts as failed. For example, items coded "200",
                // "500" and null give 3 operations and 2 failures.
                val failedOperations = response.relaunchOperationBatch?.characteristics?.relaunchOperationItems
                        ?.filter { it.response?.code != "200" } ?: error(MSG_ERROR_OPERATION_FAILED)
                mapper.mapResult(operationItems, failedOperations)
            }

    /**
     * `force` is passed to the facade unchanged, and the response goes through the same failure
     * rule as relaunch.
     */
    fun removeOperations(input : List<OperationTraysViewOperationId>, force : Boolean) = apiFacade.postRemoveOperation(input, force)
            .map { response ->
                val operationItems = response.removeOperationBatch?.characteristics?.removeOperationItems
                        ?: error(MSG_ERROR_REQUEST_NULL)
                val failedOperations = response.removeOperationBatch?.characteristics?.removeOperationItems
                        ?.filter { it.response?.code != "200" } ?: error(MSG_ERROR_OPERATION_FAILED)
                mapper.mapResult(operationItems, failedOperations)
            }

    /**
     * This follows the same rule as removal, reading validateOperationItems instead.
     */
    fun validateOperations(input : List<OperationTraysViewOperationId>, force : Boolean) = apiFacade.postValidateOperation(input, force)
            .map { response ->
                val operationItems = response.validateOperationBatch?.characteristics?.validateOperationItems
                        ?: error(MSG_ERROR_REQUEST_NULL)
                val failedOperations = response.validateOperationBatch?.characteristics?.validateOperationItems
                        ?.filter { it.response?.code != "200" } ?: error(MSG_ERROR_OPERATION_FAILED)
                mapper.mapResult(operationItems, failedOperations)
            }
}
