// Stand-in for khronos (com.github.hotchemi:khronos), which the registry does not serve:
// Dates.today (now), Int.minutes, Date + Duration and Date.toString(format).
package khronos

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object Dates {
    val today: Date
        get() = Date()
}

class Duration(internal val unit: Int, internal val value: Int)

val Int.minutes: Duration
    get() = Duration(Calendar.MINUTE, this)

operator fun Date.plus(duration: Duration): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(duration.unit, duration.value)
    return calendar.time
}

fun Date.toString(format: String): String = SimpleDateFormat(format).format(this)
