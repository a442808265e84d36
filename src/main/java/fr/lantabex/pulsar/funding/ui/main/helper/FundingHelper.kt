/*
 * Picks the label for an account sub-family, returning an empty string factory for any sub-family
 * without a dedicated label.
 */
package fr.lantabex.pulsar.funding.ui.main.helper

import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory

fun getSubFamilyLabel(type: AccountSubFamilyType): StringFactory {
    return when (type) {
        AccountSubFamilyType.FLASH_FACTURES ->
            R.string.funding_sub_family_flash_factures.toStringFactory()
        // Both leasing and premises sub-families share a single label.
        AccountSubFamilyType.CREDIT_BAIL_MOBILIER_IMMOBILIER,
        AccountSubFamilyType.LOCAUX_ET_ACTIVITES ->
            R.string.funding_sub_family_premises_and_leasing.toStringFactory()
        else ->
            emptyStringFactory()
    }
}
