// Stand-in for the Google Maps SDK, which no registry here serves: a map that draws nothing and
// keeps what the app puts on it (settings, map type, markers, polylines, camera) so a run or a
// test can see it. Only the members the app calls.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap {
    class UiSettings {
        /**
         * All settings start false in this stub, unlike the Maps SDK, where gestures start
         * enabled.
         */
        var isZoomControlsEnabled = false
        var isMapToolbarEnabled = false
        var isScrollGesturesEnabled = false
        var isZoomGesturesEnabled = false
        var isRotateGesturesEnabled = false
        var isTiltGesturesEnabled = false
        var isCompassEnabled = false

        fun setAllGesturesEnabled(enabled: Boolean) {
            isScrollGesturesEnabled = enabled
            isZoomGesturesEnabled = enabled
            isRotateGesturesEnabled = enabled
            isTiltGesturesEnabled = enabled
        }
    }

    val uiSettings = UiSettings()
    var mapType = MAP_TYPE_NORMAL
    val markers = mutableListOf<MarkerOptions>()
    val polylines = mutableListOf<PolylineOptions>()
    var camera: CameraUpdate? = null
        private set

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    fun addMarker(options: MarkerOptions) = options.also { markers += it }

    fun addPolyline(options: PolylineOptions) = options.also { polylines += it }

    fun animateCamera(update: CameraUpdate) {
        camera = update
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
    }
}

interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class CameraUpdate(val target: LatLng, val zoom: Float)

object CameraUpdateFactory {
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
