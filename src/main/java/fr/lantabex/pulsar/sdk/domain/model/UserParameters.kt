package fr.lantabex.pulsar.sdk.domain.model

/**
 * Parameters of the application's user, given to the configuration at start-up: the identifiers
 * the login fills in, and the names the profile brings (updateName).
 */
class UserParameters(
    var userId: String = "",
    var firstName: String = "",
    var fullName: String = "",
    var labelCompanyName: String = "",
    val loginConfiguration: LoginConfiguration = LoginConfiguration()
) {

    /**
     * Takes the names and company of user, as the profile server gives them.
     */
    fun updateName(user: UserParameters) {
        firstName = user.firstName
        fullName = user.fullName
        labelCompanyName = user.labelCompanyName
    }

    /**
     * The secondary identifier on SECONDARY_ID_LENGTH digits, zeros in front; "" without one.
     */
    fun paddedSecondaryId(): String =
        loginConfiguration.secondaryIdentifier?.takeIf { it.isNotEmpty() }?.padStart(SECONDARY_ID_LENGTH, '0').orEmpty()

    /**
     * How the user logs in: the secondary identifier the bank gives some users besides userId.
     */
    class LoginConfiguration(var secondaryIdentifier: String? = null)

    private companion object {
        const val SECONDARY_ID_LENGTH = 3
    }
}
