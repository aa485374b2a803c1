package io.talrira.android

import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest {
    /**
     * A new activity for each test, since JUnit creates a new instance per test.
     */
    private val activity = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
    /**
     * A getter, so the view is looked up each time.
     */
    private val button get() = activity.findViewById<Button>(R.id.signup_button)

    @Before
    fun setUp() = Backend.reset()

    /**
     * confirm defaults to the password, so only the mismatch case passes a different value.
     */
    private fun submit(email: String, password: String = "Secret#123", confirm: String = password) {
        activity.findViewById<EditText>(R.id.signup_email_input).setText(email)
        activity.findViewById<EditText>(R.id.signup_password_input).setText(password)
        activity.findViewById<EditText>(R.id.signup_confirm_password_input).setText(confirm)
        button.performClick()
    }

    @Test
    fun validFormCreatesTheAccountAndReturnsToSignIn() {
        submit("ann@example.com")
        // Disabled while the request is pending.
        assertEquals(false, button.isEnabled)
        // Answered only now: the server holds the request until then, so the answer can't come first.
        Backend.answer("""{"success":true}""")
        waitFor { activity.isFinishing }

        assertEquals("Account created. Please sign in.", ShadowToast.getTextOfLatestToast())
        val request = Backend.request()!!
        assertEquals("/auth/signup", request.path)
        assertEquals("""{"email":"ann@example.com","password":"Secret#123"}""", request.body.readUtf8())
    }

    @Test
    fun formIsCheckedLocallyOneErrorAtATime() {
        val email = activity.findViewById<EditText>(R.id.signup_email_input)
        val password = activity.findViewById<EditText>(R.id.signup_password_input)
        val confirm = activity.findViewById<EditText>(R.id.signup_confirm_password_input)
        // Each input passes the earlier checks and fails exactly one, reported on the named field.
        listOf(
            Triple(arrayOf("", "Secret#123"), email, "Email required"),
            Triple(arrayOf("ann@", "Secret#123"), email, "Invalid email"),
            Triple(arrayOf("ann@example.com", "Se#1"), password, "Password must be at least 8 characters"),
            Triple(arrayOf("ann@example.com", "secret#123"), password, "Add at least one uppercase letter"),
            Triple(arrayOf("ann@example.com", "SECRET#123"), password, "Add at least one lowercase letter"),
            Triple(arrayOf("ann@example.com", "Secret#abc"), password, "Add at least one number"),
            Triple(arrayOf("ann@example.com", "Secret1234"), password, "Add at least one special character (e.g. !@#\$%)"),
        ).forEach { (input, field, error) ->
            email.error = null
            // Cleared each round, so an error left from the previous case can't satisfy the
            // assertion.
            password.error = null
            submit(input[0], input[1])
            assertEquals(error, field.error?.toString())
        }
        // A mismatched confirmation is reported only after the password rules pass.
        submit("ann@example.com", "Secret#123", "Secret#124")
        assertEquals("Passwords do not match", confirm.error?.toString())
        // None of the refused forms reached the server.
        assertNull(Backend.request())
    }

    @Test
    fun alreadyRegisteredAnswerOpensTheSignInDialog() {
        // This failure opens a dialog instead of a toast.
        Backend.answer("""{"success":false,"error":"Email already registered"}""")
        submit("ann@example.com")
        waitFor { ShadowDialog.getLatestDialog() != null }

        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        // The button comes back enabled after the dialog as well.
        waitFor { button.isEnabled }
    }

    @Test
    fun http400GivesThePasswordAdvice() {
        // An empty 400 makes the Retrofit call throw, and the screen answers with password advice.
        Backend.answerCode(400)
        submit("ann@example.com")
        waitFor { button.isEnabled }

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please use a combination"))
    }
}
