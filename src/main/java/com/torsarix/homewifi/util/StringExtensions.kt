package com.torsarix.homewifi.util

import android.content.Context
import com.torsarix.homewifi.R
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import timber.log.Timber
import java.util.Locale
import java.util.TimeZone

/**
 * Called on a String, pass any amount of strings to it to check if
 * it contains any of those too.
 */
fun String.containsArray(vararg items: String): Boolean = items.any { this.contains(it, ignoreCase = false) }

/**
 * Try to parse a string to a datetime, if it fails return custom value
 */
fun String.formatDate(format: String = "dd/MM/yyyy", unknown: String = "unknown"): String =
    try {
        // An unparseable string makes getDateTime return null, so !! throws. The catch then
        // returns unknown.
        DateTimeFormat.forPattern(format).print(this.getDateTime()!!)
    } catch (e: Exception) {
        Timber.w("Error parseDateTime: $this")
        unknown
    }

/**
 * Try to parse a string to a datetime
 * */
fun String.getDateTime(): DateTime? =
    try {
        // Strings without an offset are read as UTC, then shifted to the device's default zone.
        val dateTime = ISODateTimeFormat.dateTimeParser().withZone(DateTimeZone.UTC).parseDateTime(this)
        dateTime.toDateTime(DateTimeZone.forID(TimeZone.getDefault().id))
    } catch (e: Exception) {
        Timber.w("Error parseDateTime: $this")
        null
    }

/**
 * Format a string date as 'Since today...'
 * or 'Since date (Day of the month suffix)...'
 * depending on it being within the last 24 hours, only time is shown or date
 */
fun formatConnectionTime(context: Context, lastSeen: String): String {
    val lastSeenDateTime = lastSeen.getDateTime()

    // 24 * 3_600_000 = 86,400,000 ms, which still fits in an Int. An unparseable lastSeen fails
    // this check, and the else branch then returns "".
    return if (lastSeenDateTime?.isAfter(System.currentTimeMillis() - 24 * 3_600_000) == true) { // CONNECTED IN THE LAST 24 HOURS
        val hour = lastSeen.formatDate("HH:mm", "")
        if (hour.isEmpty()) ""
        else context.getString(R.string.wifi_point_detail_since_today, hour)
    } else { // STABLE FROM A DIFFERENT DAY
        val date = lastSeen.formatDate(context.getString(R.string.long_date_no_year_format), "")
        if (date.isNullOrEmpty()) ""
        else {
            var formattedDate = context.getString(R.string.wifi_point_detail_since_date, date)
            // The ordinal suffix is appended only when the default locale's language displays as
            // "English".
            if (Locale.getDefault().displayLanguage == "English") // TO HAVE AN ENGLISH LOCALIZATION WITH FIX SUFFIX (1st...)
                formattedDate += getLastDigitSuffix(lastSeenDateTime?.dayOfMonth ?: 0)
            formattedDate
        }
    }
}

/**
 * Examples: 1 gives "st", 22 gives "nd", 11, 12, 13 and 113 give "th".
 */
fun getLastDigitSuffix(number: Int): String =
    when {
        number % 100 in 11..13 -> "th"
        number % 10 == 1 -> "st"
        number % 10 == 2 -> "nd"
        number % 10 == 3 -> "rd"
        else -> "th"
    }

/**
 * Formats this text with mask, where each 'X' takes one hex digit and every other mask character
 * is a separator put in between. Separators typed by the user are dropped first, e.g. "AABB1" with
 * "XX-XX-XX" gives "AA-BB-1". If a character is not a hex digit or there are more digits than the
 * mask holds, last is returned unchanged.
 */
fun String.formatAndValidate(mask: String, last: String): String {
    val digits = this.filter { it.isLetterOrDigit() }
    if (digits.length > mask.count { it == 'X' } || digits.any { it !in '0'..'9' && it.uppercaseChar() !in 'A'..'F' }) {
        return last
    }

    val formatted = StringBuilder()
    var index = 0
    for (maskChar in mask) {
        if (index == digits.length) break
        if (maskChar == 'X') {
            formatted.append(digits[index++])
        } else {
            formatted.append(maskChar)
        }
    }
    return formatted.toString()
}
