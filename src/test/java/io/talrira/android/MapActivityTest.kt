package io.talrira.android

import android.content.Context
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MapActivityTest {
    @Test
    fun mapShowsTheDeviceItsTrailAndItsCurrentPosition() {
        Backend.reset()
        // device_key is needed too, because both map requests carry it as X-Device-Key.
        RuntimeEnvironment.getApplication().getSharedPreferences("sentrytrace", Context.MODE_PRIVATE).edit()
            .putString("device_id", "d1").putString("device_key", "k1").commit()
        // Answered in request order: the device, then its history.
        Backend.answer(
            """{"id":"d1","device_name":"Pixel","status":"active","last_location_lat":1.5,"last_location_lng":2.5,
                "last_location_time":null,"current_sim_carrier":"Orbit"}""",
            """[{"latitude":1.5,"longitude":2.5,"source":"Manual","created_at":null},
                {"latitude":1.0,"longitude":2.0,"source":"Manual","created_at":null}]""",
        )
        val activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        // The map records the markers it is given, so a non-empty list means drawing has begun.
        waitFor { activity.googleMap?.markers?.isNotEmpty() == true }

        listOf(R.id.map_device_name to "Pixel", R.id.map_last_seen to "Last seen: Never",
            R.id.map_carrier to "Orbit", R.id.map_coords to "1.5000, 2.5000").forEach { (id, text) ->
            assertEquals(text, activity.findViewById<TextView>(id).text.toString())
        }
        val map = activity.googleMap!!
        // The trail runs in the reverse order of the history answer.
        assertEquals(listOf(LatLng(1.0, 2.0), LatLng(1.5, 2.5)), map.polylines.single().points)
        // History points are titled "Point n" in trail order, followed by the device's own marker.
        assertEquals(listOf("Point 1", "Point 2", "Pixel"), map.markers.map { it.title })
        // The camera goes to the device's last location.
        assertEquals(LatLng(1.5, 2.5), map.camera!!.target)
        repeat(2) { assertEquals("k1", Backend.request()!!.getHeader("X-Device-Key")) }
    }
}
