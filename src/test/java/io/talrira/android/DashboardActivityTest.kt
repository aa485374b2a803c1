package io.talrira.android

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.telephony.TelephonyManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    /**
     * take(19) keeps yyyy-MM-ddTHH:mm:ss and drops the fraction and the Z, matching
     * formatTimeAgo's pattern.
     */
    private val fiveMinutesAgo = Instant.now().minusSeconds(300).toString().take(19)
    private val device = """{"id":"d1","imei":"3569","device_name":"Pixel","status":"active","last_location_lat":1.5,
        "last_location_lng":2.5,"last_location_time":"$fiveMinutesAgo","current_sim_carrier":"Orbit"}"""

    @Before
    fun setUp() {
        Backend.reset()
        // commit() writes synchronously, so the activity finds the device id when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("sentrytrace", Context.MODE_PRIVATE).edit()
            .putString("device_id", "d1").putString("device_key", "k1").commit()
    }

    private fun open() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also { activity ->
        waitFor { activity.findViewById<TextView>(R.id.text_device_name).text.isNotEmpty() }
        // The device load in onCreate is the first request, so later request() calls start after
        // it.
        assertEquals("/device/d1", Backend.request()!!.path)
    }

    @Test
    fun dashboardShowsTheDevice() {
        Backend.answer(device)
        val activity = open()

        assertEquals(listOf("Pixel", "IMEI: 3569", "Last seen: 5 mins ago", "Current SIM: Orbit", "1.5000, 2.5000"),
            listOf(R.id.text_device_name, R.id.text_device_imei, R.id.text_last_seen, R.id.text_current_sim,
                R.id.text_last_location).map { activity.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun historyDialogListsTheFixesNumberedAndToastsWhenThereAreNone() {
        // Three answers in order: the device, the first history click, and "[]" for the second
        // click.
        Backend.answer(device, """[{"latitude":1.5,"longitude":2.5,"source":"Manual","created_at":"$fiveMinutesAgo"},
            {"latitude":1.0,"longitude":2.0,"source":"GPS","created_at":null}]""", "[]")
        val activity = open()
        val history = activity.findViewById<Button>(R.id.history_button)

        history.performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("/device/d1/locations?limit=10", Backend.request()!!.path)
        // Entries are numbered from 1 and separated by a blank line. A null created_at shows as
        // "Never".
        assertEquals("1. 1.5000, 2.5000 (Manual) - 5 mins ago\n\n2. 1.0000, 2.0000 (GPS) - Never",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        history.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "No location history yet" }
    }

    @Test
    fun sendLocationPostsThisPhonesFixThenReloads() {
        // The third answer moves the latitude to 3.25, so the reload after sending shows on
        // screen.
        Backend.answer(device, """{"success":true}""", device.replace("1.5", "3.25"))
        val activity = open()
        // Granted before the click, so no permission prompt interrupts the send.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The carrier sent with the location comes from the telephony service.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setNetworkOperatorName("Orbit")
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 3.25; longitude = 2.5; accuracy = 4f })

        activity.findViewById<ImageButton>(R.id.menu_button).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the menu's listener directly with its only item.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        val lastLocation = activity.findViewById<TextView>(R.id.text_last_location)
        waitFor { lastLocation.text == "3.2500, 2.5000" }

        assertEquals("Location sent", ShadowToast.getTextOfLatestToast())
        // open() already consumed the first device load, so the log request comes next, then the
        // reload.
        val log = Backend.request()!!
        assertEquals("/location/log", log.path)
        assertEquals("""{"device_id":"d1","latitude":3.25,"longitude":2.5,"source":"Manual","carrier":"Orbit","accuracy":4.0}""",
            log.body.readUtf8())
        assertEquals("/device/d1", Backend.request()!!.path)
    }
}
