/*
 * Shows a full-screen map for the device id stored in preferences, with its latest position, a
 * trail of recent locations and a details card. onCreate sets up insets and buttons and requests
 * the map asynchronously. onMapReady stores the map and starts the first load. loadMapData fetches
 * the device and its history, fills the text views and redraws the overlays. The googleMap field
 * stays null until onMapReady runs, so a refresh before then updates only the text.
 */
package io.talrira.android

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import io.talrira.android.api.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class MapActivity : AppCompatActivity(), OnMapReadyCallback {
    var googleMap: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)

        val bottomInfoCard = findViewById<View>(R.id.bottom_info_card)
        // The bottom card takes the navigation bar height as bottom padding and keeps its other
        // padding. Returning the insets unconsumed lets other listeners see them too.
        ViewCompat.setOnApplyWindowInsetsListener(bottomInfoCard) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
            insets
        }

        val topBar = findViewById<View>(R.id.top_bar_overlay)
        // The top bar takes the status bar height as top padding in the same way.
        ViewCompat.setOnApplyWindowInsetsListener(topBar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, view.paddingBottom)
            insets
        }

        findViewById<ImageButton>(R.id.btn_back).setOnClickListener { finish() }

        findViewById<Button>(R.id.btn_refresh_map).setOnClickListener {
            loadMapData()
            // The toast appears at once because loadMapData only launches a coroutine and returns.
            // It also appears when no device id is stored and nothing loads.
            Toast.makeText(this@MapActivity, "Refreshing location...", Toast.LENGTH_SHORT).show()
        }

        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.fullscreen_map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.uiSettings.isZoomControlsEnabled = true
        googleMap.uiSettings.isMapToolbarEnabled = true
        googleMap.uiSettings.isScrollGesturesEnabled = true
        googleMap.uiSettings.isZoomGesturesEnabled = true
        googleMap.uiSettings.isRotateGesturesEnabled = true
        googleMap.uiSettings.isTiltGesturesEnabled = true
        googleMap.uiSettings.isCompassEnabled = true
        googleMap.uiSettings.setAllGesturesEnabled(true)
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        loadMapData()
    }

    private fun loadMapData() {
        // Without a stored device id the method returns silently, with no request and no message.
        val deviceId = getSharedPreferences("sentrytrace", MODE_PRIVATE)
            .getString("device_id", null) ?: return

        lifecycleScope.launch {
            try {
                // The two requests run one after the other. If either throws, control jumps to the
                // catch, leaving earlier text and overlays unchanged.
                val device = RetrofitClient.apiService.getDevice(deviceId)
                val locHistory = RetrofitClient.apiService.getLocationHistory(deviceId, 20)

                findViewById<TextView>(R.id.map_device_name).text = device.device_name ?: "Device"
                findViewById<TextView>(R.id.map_last_seen).text =
                    "Last seen: ${formatTimeAgo(device.last_location_time)}"
                findViewById<TextView>(R.id.map_carrier).text = device.current_sim_carrier ?: "Unknown"

                val lat = device.last_location_lat
                val lng = device.last_location_lng
                // Coordinates text changes only when both values are present; otherwise the
                // previous text stays.
                if (lat != null && lng != null) {
                    findViewById<TextView>(R.id.map_coords).text =
                        String.format("%.4f, %.4f", lat, lng)
                }

                googleMap?.apply {
                    // Clearing removes all earlier markers and polylines, so repeated refreshes do
                    // not stack overlays.
                    clear()

                    // A trail needs at least two points. With fewer entries, neither the line nor
                    // the history markers are drawn.
                    if (locHistory.size >= 2) {
                        val lineOptions = PolylineOptions()
                            .color(Color.parseColor("#FFA500"))
                            .width(8f)
                        // The line takes the points in reverse of the API order, while the markers
                        // below use the API order itself.
                        locHistory.reversed().forEach {
                            lineOptions.add(LatLng(it.latitude, it.longitude))
                        }
                        addPolyline(lineOptions)

                        // Only the first ten entries get markers, and entry 0 alone is fully
                        // opaque. With 20 entries, the line has 20 vertices but there are 10
                        // markers.
                        locHistory.take(10).forEachIndexed { i, loc ->
                            addMarker(
                                MarkerOptions()
                                    .position(LatLng(loc.latitude, loc.longitude))
                                    .title("Point ${i + 1}")
                                    .snippet("${loc.source} • ${formatTimeAgo(loc.created_at)}")
                                    .alpha(if (i == 0) 1f else 0.5f)
                            )
                        }
                    }

                    // The current-location marker is added last. The camera zooms to 16 on it and
                    // does not move when no last location exists.
                    if (lat != null && lng != null) {
                        val currentLatLng = LatLng(lat, lng)
                        addMarker(
                            MarkerOptions()
                                .position(currentLatLng)
                                .title(device.device_name ?: "Device")
                                .snippet("Current location • ${device.current_sim_carrier ?: "Unknown"}")
                        )
                        animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16f))
                    }
                }
            } catch (e: CancellationException) {
                // lifecycleScope cancels this coroutine when the activity is destroyed, so
                // cancellation must propagate rather than reach the error toast.
                throw e
            } catch (e: Exception) {
                Log.e("MapActivity", "Error: ${e.message}")
                Toast.makeText(this@MapActivity, "Error loading map data", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
