package fr.lantabex.pulsar.accountssdk.domain.model.synthesisview

/**
 * The filter applied to the accounts synthesis view.
 */
sealed class ViewFilter {

    /**
     * The unfiltered view: every account.
     */
    object None : ViewFilter()
}
