package fr.lantabex.pulsar.accountssdk.utils.extension

import fr.lantabex.pulsar.accountssdk.R
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * Returns a [StringFactory] depending on whether the amount is positive or not.
 */
fun Amount.toSignFactory(): StringFactory {
    // Any amount for which isPositive is false, not only a negative one, gets the not-positive
    // string.
    return if (isPositive) stringFactoryOf(R.string.amount_positive) else stringFactoryOf(R.string.amount_not_positive)
}
