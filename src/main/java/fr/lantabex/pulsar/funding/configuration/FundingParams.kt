/*
 * Lists four technical keys, each returning its slash-separated path from technicalKey()
 * unchanged.
 */
package fr.lantabex.pulsar.funding.configuration

import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

enum class FundingParams(private val paramKey: String?) : TechnicalKey {

    BPCE_FACTOR_COMMERCIAL_URL_KEY("urlKeys/bpceFactorCommercialUrlKey"),

    INVESTMENT_FUNDING_PRO_URL_KEY("urlKeys/fundingInvestmentProUrlKey"),

    ACCOUNT_SMART_SI_URL_KEY("urlKeys/accountSmartSIUrlKey"),

    FUNDING_LEASE_URL_KEY("urlKeys/fundingLeaseUrlKey");

    /**
     * The type is nullable, but every constant here passes a path, so none returns null.
     */
    override fun technicalKey() = paramKey
}
