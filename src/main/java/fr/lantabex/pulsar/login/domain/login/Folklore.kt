package fr.lantabex.pulsar.login.domain.login

/**
 * The user's personal security image, shown on the keypad when the bank enabled it for the user:
 * its presence tells the user the page is the bank's. While it is on, password recovery goes
 * through the adviser rather than the lost-password link.
 */
class Folklore(private val enabled: Boolean) {
    fun isEnabled(): Boolean = enabled
}
