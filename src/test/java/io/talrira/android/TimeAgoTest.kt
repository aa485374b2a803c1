package io.talrira.android

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant

class TimeAgoTest {
    /**
     * Trimmed to 19 characters like the app's timestamps. A negative count gives a time in the
     * future.
     */
    private fun ago(seconds: Long) = formatTimeAgo(Instant.now().minusSeconds(seconds).toString().take(19))

    @Test
    fun timestampsReadAsUtcAndRoundDownToTheirUnit() {
        assertEquals("Never", formatTimeAgo(null))
        assertEquals("yesterday", formatTimeAgo("yesterday"))
        assertEquals("Just now", ago(-3600))
        assertEquals("Just now", ago(30))
        assertEquals("59 mins ago", ago(3599))
        // 5,400 s is 90 min, which rounds down to 1 hour.
        assertEquals("1 hours ago", ago(5400))
        assertEquals("2 days ago", ago(2 * 86400 + 3600))
        // The fraction and the Z after the seconds are ignored by parse.
        assertEquals("5 mins ago", formatTimeAgo(Instant.now().minusSeconds(300).toString().take(19) + ".123Z"))
    }
}
