package fr.lantabex.pulsar.sdk.utils.date

import java.time.LocalDate

/**
 * Gives today's date, so that code comparing dates with today reads it from one place.
 */
class DateManager {

    /**
     * Returns a function giving the current date each time it is called.
     */
    fun currentDateProvider(): () -> LocalDate = { LocalDate.now() }
}
