package com.torsarix.homewifi.util

import org.joda.time.DateTime
import org.joda.time.LocalDate

object DateUtils {

    fun isToday(dateTime: DateTime): Boolean = dateTime.toLocalDate() == LocalDate.now(dateTime.zone)

    /**
     * Formats a number of minutes as hours and minutes, e.g. 90 gives "1h 30m".
     */
    fun remainingTime(minutes: Int): String = String.format("%dh %02dm", minutes / 60, minutes % 60)
}
