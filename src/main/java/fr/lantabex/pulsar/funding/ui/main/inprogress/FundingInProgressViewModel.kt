package fr.lantabex.pulsar.funding.ui.main.inprogress

import fr.lantabex.pulsar.accountssdk.domain.model.Account
import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType

// Stable sorts pushing these sub-families to the end, credit-bail accounts last.
private fun sortBySubFamily(list: List<Account>): List<Account> {
    // false sorts before true, so each sort moves one sub-family back. Stability makes the last
    // sort dominate, giving: others, FLASH_FACTURES, LOCAUX_ET_ACTIVITES,
    // CREDIT_BAIL_MOBILIER_IMMOBILIER.
    return list
        .sortedWith(compareBy {
            it.family.subFamilyType == AccountSubFamilyType.FLASH_FACTURES }
        ).sortedWith(compareBy {
            it.family.subFamilyType == AccountSubFamilyType.LOCAUX_ET_ACTIVITES }
        ).sortedWith(compareBy {
            it.family.subFamilyType == AccountSubFamilyType.CREDIT_BAIL_MOBILIER_IMMOBILIER }
        )
}
