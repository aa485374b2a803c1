/*
 * Collects an email, a password and its confirmation, validates them locally, then submits a
 * sign-up request and closes the screen on success. The click handler trims the inputs and calls
 * performSignUp only when validateInputs passes. Validation stops at the first failing rule and
 * puts the error on that field. performSignUp disables the button during the request and sorts
 * failures into an already-registered dialog, a password-strength toast or a raw error toast. Its
 * finally block restores the button whatever the outcome.
 */
package io.talrira.android

import android.os.Bundle
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import io.talrira.android.api.AuthRequest
import io.talrira.android.api.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class SignUpActivity : AppCompatActivity() {

    private lateinit var emailInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var confirmInput: EditText
    private lateinit var signUpButton: Button
    private lateinit var loginLink: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)

        emailInput   = findViewById(R.id.signup_email_input)
        passwordInput = findViewById(R.id.signup_password_input)
        confirmInput = findViewById(R.id.signup_confirm_password_input)
        signUpButton = findViewById(R.id.signup_button)
        loginLink    = findViewById(R.id.login_link)

        signUpButton.setOnClickListener {
            val email    = emailInput.text.toString().trim()
            val password = passwordInput.text.toString().trim()

            if (validateInputs(email, password)) {
                performSignUp(email, password)
            }
        }

        loginLink.setOnClickListener {
            // Closes this screen rather than starting another, which returns the user to the
            // activity beneath it in the back stack.
            finish()
        }
    }

    /**
     * Rules are checked top to bottom and the first failure returns false, so only one error shows
     * at a time. For example, "abcdefg1!" passes the length check but fails the uppercase rule.
     * "Abcdefg1" gets past the digit rule and then fails the special-character rule.
     */
    private fun validateInputs(email: String, password: String): Boolean {
        if (email.isEmpty()) {
            emailInput.error = "Email required"
            return false
        }
        // Patterns.EMAIL_ADDRESS is Android's built-in email address pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.error = "Invalid email"
            return false
        }
        if (password.isEmpty()) {
            passwordInput.error = "Password required"
            return false
        }
        if (password.length < 8) {
            passwordInput.error = "Password must be at least 8 characters"
            return false
        }
        if (!password.any { it.isUpperCase() }) {
            passwordInput.error = "Add at least one uppercase letter"
            return false
        }
        if (!password.any { it.isLowerCase() }) {
            passwordInput.error = "Add at least one lowercase letter"
            return false
        }
        if (!password.any { it.isDigit() }) {
            passwordInput.error = "Add at least one number"
            return false
        }
        // Any character that is not a letter or digit satisfies this rule, including an inner
        // space: "Abcd ef1" passes.
        if (!password.any { !it.isLetterOrDigit() }) {
            passwordInput.error = "Add at least one special character (e.g. !@#\$%)"
            return false
        }
        // The confirmation is trimmed the same way as the password, so stray outer spaces in
        // either field don't cause a mismatch.
        if (password != confirmInput.text.toString().trim()) {
            confirmInput.error = "Passwords do not match"
            return false
        }
        return true
    }

    private fun performSignUp(email: String, password: String) {
        // Disabling the button stops repeated taps from sending duplicate sign-up requests while
        // one is in flight.
        signUpButton.isEnabled = false
        signUpButton.text = "Creating account..."

        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.signUp(AuthRequest(email, password))
                if (response.success) {
                    Toast.makeText(this@SignUpActivity, "Account created. Please sign in.", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    // An unsuccessful response is turned into an exception so that it goes through
                    // the same message matching as network failures.
                    throw Exception(response.error ?: "Signup failed")
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation propagates; the finally block still runs.
                throw e
            } catch (e: Exception) {
                val msg = e.message ?: ""
                // Branches are tested in order by substring, so a message containing both "already
                // exists" and "password" opens the sign-in dialog, not the toast.
                when {
                    msg.contains("already registered", ignoreCase = true) ||
                    msg.contains("already exists",    ignoreCase = true) -> {
                        AlertDialog.Builder(this@SignUpActivity)
                            .setTitle("Account Already Exists")
                            .setMessage("This email is already registered. Would you like to sign in instead?")
                            .setPositiveButton("Sign In") { _, _ -> finish() }
                            .setNegativeButton("Cancel", null)
                            .show()
                    }
                    // Any message mentioning "400", such as an HTTP error text, or the word
                    // "password" gets the generic strength hint instead of the server's own
                    // wording.
                    msg.contains("400", ignoreCase = true) || msg.contains("password", ignoreCase = true) -> {
                        Toast.makeText(this@SignUpActivity, "Please use a combination of uppercase, lowercase, numbers, and special characters to secure your account.", Toast.LENGTH_LONG).show()
                    }
                    else -> {
                        Toast.makeText(this@SignUpActivity, "Error: $msg", Toast.LENGTH_LONG).show()
                    }
                }
            } finally {
                // This also runs after a successful finish(), restoring the button's normal
                // enabled state and label.
                signUpButton.isEnabled = true
                signUpButton.text = "SIGN UP"
            }
        }
    }
}
