package io.talrira.android

import android.content.Context
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Before
    fun setUp() = Backend.reset()

    private fun submit(email: String, password: String) {
        activity.findViewById<EditText>(R.id.email_input).setText(email)
        activity.findViewById<EditText>(R.id.login_password_input).setText(password)
        activity.findViewById<Button>(R.id.signin_button).performClick()
    }

    @Test
    fun signInStoresTheSessionRegistersThisDeviceAndOpensTheDashboard() {
        Backend.answer(
            """{"success":true,"user":{"id":"u1","email":"ann@example.com"},"session":{"access_token":"t1"}}""",
            """{"success":true,"device_id":"d1","device_key":"k1"}""",
        )
        submit("ann@example.com", "Secret#123")
        waitFor { activity.isFinishing }

        val signIn = Backend.request()!!
        assertEquals("/auth/signin", signIn.path)
        // No token is stored yet, so the sign-in request has no Authorization header.
        assertNull(signIn.getHeader("Authorization"))
        val register = Backend.request()!!
        assertEquals("/device/register", register.path)
        assertEquals("Bearer t1", register.getHeader("Authorization"))
        // The owner id is serialized first, under the key owner_id.
        assertEquals(true, register.body.readUtf8().startsWith("""{"owner_id":"u1","""))
        val prefs = activity.getSharedPreferences("sentrytrace", Context.MODE_PRIVATE)
        assertEquals(
            listOf("t1", "u1", "ann@example.com", "d1", "k1"),
            listOf("token", "user_id", "user_email", "device_id", "device_key").map { prefs.getString(it, null) },
        )
        assertEquals(DashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyPasswordIsRefusedWithNothingSent() {
        submit("ann@example.com", "")

        assertEquals("Password required", activity.findViewById<EditText>(R.id.login_password_input).error)
        // request() waits one second, so null here means nothing was sent.
        assertNull(Backend.request())
    }
}
