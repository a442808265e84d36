package fr.lantabex.pulsar.sdk.ui.pagination

/**
 * A row of a paged list: an item of a page, or one of the list's own rows (loader, empty list).
 */
interface PaginationRow
