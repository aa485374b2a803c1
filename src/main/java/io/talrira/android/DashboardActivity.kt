package io.talrira.android

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import io.talrira.android.api.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The signed-in user's view of this device. From here the history dialog, sending a location,
 * the map and the plan screen are reached.
 */
class DashboardActivity : AppCompatActivity() {

    /**
     * Read from preferences on every access, so a device_id stored after this screen was created
     * is still picked up.
     */
    private val deviceId: String?
        get() = getSharedPreferences("sentrytrace", MODE_PRIVATE).getString("device_id", null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        findViewById<Button>(R.id.history_button).setOnClickListener {
            // Without a stored device id the click does nothing.
            val id = deviceId ?: return@setOnClickListener
            lifecycleScope.launch { showLocationHistoryDialog(id) }
        }
        findViewById<View>(R.id.map_tap_overlay).setOnClickListener {
            startActivity(Intent(this, MapActivity::class.java))
        }
        findViewById<View>(R.id.plan_pill).setOnClickListener {
            startActivity(Intent(this, PlanActivity::class.java))
        }
        findViewById<View>(R.id.menu_button).setOnClickListener { button ->
            PopupMenu(ContextThemeWrapper(this, R.style.RMDPopupMenu), button).apply {
                menu.add("Send Location")
                // The menu holds a single item, so the listener runs for any click without
                // checking which item it was.
                setOnMenuItemClickListener { sendCurrentLocation(); true }
                show()
            }
        }

        loadDashboardData()
    }

    /**
     * Without a stored device_id, nothing loads.
     */
    fun loadDashboardData() {
        val id = deviceId ?: return

        lifecycleScope.launch {
            try {
                val device = RetrofitClient.apiService.getDevice(id)
                findViewById<TextView>(R.id.text_device_name).text = device.device_name ?: "Device"
                findViewById<TextView>(R.id.text_device_imei).text = "IMEI: ${device.imei ?: "Unknown"}"
                findViewById<TextView>(R.id.text_last_seen).text =
                    "Last seen: ${formatTimeAgo(device.last_location_time)}"
                findViewById<TextView>(R.id.text_current_sim).text =
                    "Current SIM: ${device.current_sim_carrier ?: "Unknown"}"
                val lat = device.last_location_lat
                val lng = device.last_location_lng
                findViewById<TextView>(R.id.text_last_location).text =
                    if (lat != null && lng != null) String.format("%.4f, %.4f", lat, lng) else "No location yet"
            } catch (e: CancellationException) {
                // Rethrown so that leaving the screen ends the load instead of showing an error
                // toast.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@DashboardActivity, "Error loading device: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Sends this phone's last known fix; without the location permission it asks for it first.
     */
    private fun sendCurrentLocation() {
        val id = deviceId ?: return
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which calls this method again once
            // the permission is granted.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
            return
        }
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Only cached fixes are read, GPS before network, and no new fix is requested.
        val fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (fix == null) {
            Toast.makeText(this, "No location fix yet", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch { sendLocationRequest(id, fix.latitude, fix.longitude, fix.accuracy) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults can be empty when the request is interrupted, and firstOrNull then gives
        // null. Only one permission request is made here, so requestCode is not checked.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) sendCurrentLocation()
    }
}
