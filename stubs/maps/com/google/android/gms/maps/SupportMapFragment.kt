// Stand-in for the Google Maps SDK's map fragment (see GoogleMap.kt): a blank view, and a
// GoogleMap handed to the callback on the main thread, as the real one does once its map loads.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        View(inflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) {
        // Unlike the SDK, any thread may call this.
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
