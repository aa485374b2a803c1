package io.talrira.android

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlanActivityTest {
    @Before
    fun setUp() {
        Backend.reset()
        RuntimeEnvironment.getApplication().getSharedPreferences("sentrytrace", Context.MODE_PRIVATE).edit()
            .putString("user_id", "u1").putString("user_email", "ann+x@example.com").commit()
    }

    @Test
    fun proPlanIsShownAsCurrentAndUpgradeOpensPricingWithTheEmail() {
        // The only answer, for the subscription fetch.
        Backend.answer("""{"plan":"pro","status":"active","expires_at":"2027-01-31T10:00:00Z"}""")
        val activity = Robolectric.buildActivity(PlanActivity::class.java).setup().get()
        val badge = activity.findViewById<TextView>(R.id.current_plan_badge)
        waitFor { badge.text == "PRO" }

        assertEquals("/subscription/u1", Backend.request()!!.path)
        assertEquals("Maximum Protection Active", activity.findViewById<TextView>(R.id.protection_status_text).text)
        // Only the date part of expires_at is shown.
        assertEquals("Renews/Expires: 2027-01-31", activity.findViewById<TextView>(R.id.current_plan_expiry).text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pro_current_badge).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.free_current_badge).visibility)
        val proButton = activity.findViewById<Button>(R.id.pro_cta)
        // The current plan's button is disabled and relabelled.
        assertEquals(false to "CURRENT PLAN", proButton.isEnabled to proButton.text)

        // The annual button opens a VIEW intent, with the email appended to the link.
        activity.findViewById<Button>(R.id.annual_cta).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://devicehelp.example/#pricing?email=ann%2Bx%40example.com", intent.dataString)
    }
}
