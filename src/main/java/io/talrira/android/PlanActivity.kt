/*
 * Shows the user's current subscription plan and sends them to a web pricing page to upgrade.
 * onCreate binds the views and points both upgrade buttons at the same browser intent, then calls
 * loadCurrentPlan. loadCurrentPlan reads a stored user id, fetches the subscription on the
 * lifecycle scope, and fills in the badge, the protection text, the expiry line and the per-card
 * highlights. The three lateinit views must be bound before loadCurrentPlan runs, because its
 * coroutine writes to them.
 */
package io.talrira.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import io.talrira.android.api.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class PlanActivity : AppCompatActivity() {

    private lateinit var currentPlanBadge: TextView
    private lateinit var currentPlanExpiry: TextView
    private lateinit var protectionStatusText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan)

        findViewById<ImageButton>(R.id.back_button).setOnClickListener { finish() }

        currentPlanBadge    = findViewById(R.id.current_plan_badge)
        currentPlanExpiry   = findViewById(R.id.current_plan_expiry)
        protectionStatusText = findViewById(R.id.protection_status_text)

        findViewById<Button>(R.id.pro_cta).setOnClickListener    { openPricingPage() }
        findViewById<Button>(R.id.annual_cta).setOnClickListener { openPricingPage() }

        loadCurrentPlan()
    }

    private fun loadCurrentPlan() {
        val prefs = getSharedPreferences("sentrytrace", Context.MODE_PRIVATE)
        // With no stored user id nothing is fetched, so every view keeps the text and visibility
        // the layout gives it.
        val userId = prefs.getString("user_id", null) ?: return

        // lifecycleScope cancels this request when the activity is destroyed, so the view updates
        // below don't run against a finished screen.
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getSubscription(userId)
                // A null plan counts as "free". Any other unknown string also gets the FREE badge
                // and the standard protection text; for example, "trial" shows FREE and highlights
                // no card.
                val plan = response.plan ?: "free"

                val badgeText = when (plan) {
                    "pro"    -> "PRO"
                    "annual" -> "ANNUAL"
                    else     -> "FREE"
                }
                currentPlanBadge.text = badgeText
                protectionStatusText.text = if (plan == "pro" || plan == "annual")
                    "Maximum Protection Active" else "Standard Protection Only"

                val expiry = response.expires_at
                if (expiry != null) {
                    // take(10) keeps the first ten characters, so a longer timestamp is cut to its
                    // leading ten and a shorter string is shown whole.
                    currentPlanExpiry.text = "Renews/Expires: ${expiry.take(10)}"
                    currentPlanExpiry.visibility = View.VISIBLE
                } else {
                    currentPlanExpiry.visibility = View.GONE
                }

                // Highlight the matching card
                highlightCurrentCard(plan)

            } catch (e: CancellationException) {
                // Rethrown so that cancellation propagates instead of being swallowed by the
                // generic handler below.
                throw e
            } catch (e: Exception) {
                // On any other failure only the badge is reset. The expiry line, protection text
                // and card highlights keep their layout defaults.
                currentPlanBadge.text = "FREE"
            }
        }
    }

    /**
     * Plans "free", "pro" and "annual" each make exactly one "current" badge visible, and any
     * other value hides all three. Only a matching paid plan disables its button. The free plan
     * changes no button, and nothing here re-enables a disabled one.
     */
    private fun highlightCurrentCard(plan: String) {
        findViewById<TextView>(R.id.free_current_badge).visibility   =
            if (plan == "free")   View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.pro_current_badge).visibility    =
            if (plan == "pro")    View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.annual_current_badge).visibility =
            if (plan == "annual") View.VISIBLE else View.GONE

        if (plan == "pro") {
            findViewById<Button>(R.id.pro_cta).apply {
                text = "CURRENT PLAN"
                isEnabled = false
            }
        }
        if (plan == "annual") {
            findViewById<Button>(R.id.annual_cta).apply {
                text = "CURRENT PLAN"
                isEnabled = false
            }
        }
    }

    /**
     * Both upgrade buttons land here. The stored email, or an empty string if none is stored, is
     * URL-encoded so that characters such as @ or + survive in the query.
     */
    private fun openPricingPage() {
        val prefs = getSharedPreferences("sentrytrace", Context.MODE_PRIVATE)
        val email = prefs.getString("user_email", "") ?: ""
        val url = "https://devicehelp.example/#pricing?email=${Uri.encode(email)}"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
