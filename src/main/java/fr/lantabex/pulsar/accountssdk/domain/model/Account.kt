package fr.lantabex.pulsar.accountssdk.domain.model

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

/**
 * One contract of the user's synthesis: its id, product family, the company and establishment
 * that hold it, its reference ([description]), labels and balance ([amount]; null when the
 * server gave none), its references in the personal-finance ([pfmId]) and core banking ([coreId])
 * systems, its cards, and whether it is a professional account.
 */
class Account(
    private val contractId: String,
    private val family: AccountFamily,
    private val companyName: String,
    private val establishmentName: String,
    private val description: String?,
    private val amount: Amount?,
    private val customLabel: String?,
    private val productLabel: String?,
    val pfmId: String? = null,
    val coreId: String? = null,
    val cards: List<Card> = emptyList(),
    val isProfessional: Boolean = false
) {
    val id: String
        get() = contractId

    fun contractId(): String = contractId

    fun family(): AccountFamily = family

    fun companyName(): String = companyName

    fun establishmentName(): String = establishmentName

    fun description(): String? = description

    fun amount(): Amount? = amount

    fun customLabel(): String? = customLabel

    fun productLabel(): String? = productLabel

    /**
     * The value accounts are ordered by: the balance, 0 without one.
     */
    fun sortValue(): Double = amount?.amount ?: 0.0

    /**
     * Deferred payment spreads the card payments of an account: only an account with a card can
     * have it.
     */
    fun isDeferPaymentEligible(): Boolean = cards.isNotEmpty()
}

/**
 * The product family of an account.
 */
class AccountFamily(private val subFamilyType: AccountSubFamilyType) {
    fun subFamilyType(): AccountSubFamilyType = subFamilyType
}

/**
 * A card of an account, known by its personal-finance id and its global id.
 */
data class Card(val pfmId: String?, val globalId: String?)
