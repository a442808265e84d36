/*
 * A named group of list entries, which may themselves be nested sections.
 */
package fr.lantabex.pulsar.accountsblueb2b.domain.models

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class IntradaySettingsAccountsSection(
    val name: StringFactory,
    val accounts: List<IntradaySettingsAccountsModel>
) : IntradaySettingsAccountsModel
