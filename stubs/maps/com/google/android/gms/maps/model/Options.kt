// Stand-in for the Google Maps SDK's model classes (see ../GoogleMap.kt): plain holders of what
// the app sets.
package com.google.android.gms.maps.model

/**
 * Unlike the SDK, no latitude clamping or longitude wrapping.
 */
data class LatLng(val latitude: Double, val longitude: Double)

class MarkerOptions {
    var position: LatLng? = null
    var title: String? = null
    var snippet: String? = null
    var alpha = 1f

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(text: String) = apply { title = text }
    fun snippet(text: String) = apply { snippet = text }
    fun alpha(value: Float) = apply { alpha = value }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = 0
    var width = 10f

    fun add(point: LatLng) = apply { points += point }
    fun color(value: Int) = apply { color = value }
    fun width(value: Float) = apply { width = value }
}
