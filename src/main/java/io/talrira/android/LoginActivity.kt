package io.talrira.android

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import io.talrira.android.api.AuthRequest
import io.talrira.android.api.AutoRegisterRequest
import io.talrira.android.api.RetrofitClient
import io.talrira.android.utils.DeviceHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Signs in, stores the session, registers this phone as the user's device, then opens the
 * dashboard.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any click can use them.
     */
    private lateinit var emailInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var signInButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        emailInput    = findViewById(R.id.email_input)
        passwordInput = findViewById(R.id.login_password_input)
        signInButton  = findViewById(R.id.signin_button)

        signInButton.setOnClickListener {
            val email    = emailInput.text.toString().trim()
            // Surrounding spaces are dropped from the password as well as from the email.
            val password = passwordInput.text.toString().trim()

            if (validateInputs(email, password)) {
                performSignIn(email, password)
            }
        }

        findViewById<TextView>(R.id.signup_link).setOnClickListener {
            startActivity(Intent(this, SignUpActivity::class.java))
        }
    }

    /**
     * As on the sign-up screen, the first failure marks its field and stops.
     */
    private fun validateInputs(email: String, password: String): Boolean {
        if (email.isEmpty()) {
            emailInput.error = "Email required"
            return false
        }
        // This checks the form of the address only.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.error = "Invalid email"
            return false
        }
        if (password.isEmpty()) {
            passwordInput.error = "Password required"
            return false
        }
        return true
    }

    private fun performSignIn(email: String, password: String) {
        // Disabled so a second tap can't start another sign-in while one runs. The finally block
        // re-enables it on every outcome.
        signInButton.isEnabled = false
        val prefs = getSharedPreferences("sentrytrace", MODE_PRIVATE)

        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.signIn(AuthRequest(email, password))
                // A false success becomes an exception carrying the server's error text, which
                // then shows in the toast.
                if (!response.success) throw Exception(response.error ?: "Sign in failed")
                // Without a user id, sign-in fails even when success is true.
                val userId = response.user?.get("id")?.toString() ?: throw Exception("Sign in failed")
                // The interceptor reads the token from here when device/register goes out.
                prefs.edit()
                    .putString("token", response.session?.get("access_token")?.toString())
                    .putString("user_id", userId)
                    .putString("user_email", response.user["email"]?.toString() ?: email)
                    .apply()

                // apply() updates the in-memory preferences at once, so the token is already
                // readable here before the disk write ends.
                val device = RetrofitClient.apiService.registerDevice(
                    AutoRegisterRequest(
                        userId,
                        // A host without an Android id (such as Robolectric) registers as "unknown".
                        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown",
                        "${Build.MANUFACTURER} ${Build.MODEL}",
                        DeviceHelper.getCarrierName(this@LoginActivity),
                        Build.VERSION.RELEASE
                    )
                )
                // Stored before the dashboard opens, because the dashboard reads device_id when it
                // is created.
                prefs.edit()
                    .putString("device_id", device.device_id)
                    .putString("device_key", device.device_key)
                    .apply()

                startActivity(Intent(this@LoginActivity, DashboardActivity::class.java))
                // Finishing removes this screen, so Back from the dashboard doesn't return to
                // sign-in.
                finish()
            } catch (e: CancellationException) {
                // Rethrown so cancellation isn't reported as a sign-in error.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@LoginActivity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            } finally {
                signInButton.isEnabled = true
            }
        }
    }
}
