package io.talrira.android

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses the leading part as UTC. DateFormat.parse(String) ignores trailing text such as
 * fractional seconds. For example, 5,400,000 ms ago gives 90 min, which shows as "1 hours
 * ago".
 */
fun formatTimeAgo(timestamp: String?): String {
    if (timestamp == null) return "Never"
    return try {
        // A new formatter on each call, since SimpleDateFormat instances can't be shared across
        // threads.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val date = sdf.parse(timestamp) ?: return timestamp
        val diffMs = Date().time - date.time
        // Integer division rounds down, so 3,599 s is 59 min.
        val diffMin = diffMs / 60000
        val diffHours = diffMin / 60
        val diffDays = diffHours / 24
        when {
            // A timestamp in the future gives a negative difference and shows as "Just now".
            diffMin < 1 -> "Just now"
            // Units stay plural, so 1 minute shows as "1 mins ago".
            diffMin < 60 -> "$diffMin mins ago"
            diffHours < 24 -> "$diffHours hours ago"
            else -> "$diffDays days ago"
        }
    } catch (e: Exception) {
        // An unparsable timestamp is returned unchanged.
        timestamp
    }
}
