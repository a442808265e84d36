/*
 * Names each endpoint of the transfer service and maps it to its path. TransferApi passes a
 * constant to the route resolver, and the %s slots take the id it adds: a transfer, an account, a
 * payee or an operation mode.
 */
package fr.lantabex.pulsar.comm.bapi.services.transfer

/**
 * Transfer routes; paths in [routePaths].
 */
enum class TransferRoutes {
    ACCOUNTS,
    LABELS,
    PERIODICITIES,
    /**
     * Creditor and debtor searches have no slot and take their filters as query parameters.
     */
    CREDITORS,
    DEBTORS,
    TRANSFERS,
    TRANSFER,
    VERIFICATION,
    ELIGIBILITY,
    /**
     * This is the only route on v3 of the space. Its slot takes the mode, such as SCT or IP.
     */
    OPERATION_MODE,
    /**
     * The slot takes the debtor account id.
     */
    DEBTOR_LIMITS,
    PAYEES,
    /**
     * Shared by getPayee, updatePayee and deletePayee, whose id or reference fills the slot.
     */
    PAYEE,
    PAYEE_COUNTRIES
}

/**
 * Transfer REST resource paths, in the form <spaceId>/<version>/<name>.
 */
val routePaths = mapOf(
    TransferRoutes.ACCOUNTS to "transfer/v2/transferAccounts",
    TransferRoutes.LABELS to "transfer/v2/transferLabels",
    TransferRoutes.PERIODICITIES to "transfer/v2/periodicities",
    TransferRoutes.CREDITORS to "transfer/v2/transferAccounts/creditors",
    TransferRoutes.DEBTORS to "transfer/v2/transferAccounts/debtors",
    TransferRoutes.TRANSFERS to "transfer/v2/transfers",
    TransferRoutes.TRANSFER to "transfer/v2/transfers/%s",
    TransferRoutes.VERIFICATION to "transfer/v2/transfers/verification",
    TransferRoutes.ELIGIBILITY to "transfer/v2/transfers/eligibility",
    TransferRoutes.OPERATION_MODE to "transfer/v3/transfers/operationModes/%s",
    TransferRoutes.DEBTOR_LIMITS to "transfer/v2/transferAccounts/%s/limits",
    TransferRoutes.PAYEES to "transfer/v2/payees",
    TransferRoutes.PAYEE to "transfer/v2/payees/%s",
    TransferRoutes.PAYEE_COUNTRIES to "transfer/v2/payees/countries"
)
