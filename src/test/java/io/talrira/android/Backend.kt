package io.talrira.android

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * One MockWebServer for the whole run, since RetrofitClient builds its client once. Each test
 * calls reset() first, then queues the answers it needs.
 */
object Backend {
    private val server = MockWebServer().apply {
        start()
        System.setProperty("talrira.base_url", url("/").toString())
    }

    fun reset() {
        // A fresh dispatcher drops answers that an earlier test queued but never used.
        server.dispatcher = QueueDispatcher()
        // Drains requests left by earlier tests, so request() returns only this test's.
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) Unit
    }

    /**
     * Each body answers one request with status 200, in queue order.
     */
    fun answer(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    fun answerCode(code: Int) = server.enqueue(MockResponse().setResponseCode(code))

    /** The next request the app sent, or null when none came within a second. */
    fun request(): RecordedRequest? = server.takeRequest(1, TimeUnit.SECONDS)
}

/** Runs the main looper until the condition holds, as the app's coroutines resume there. */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // idle() runs the main-looper tasks where coroutines resume, and the sleep lets network
        // threads progress.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
