/*
 * Sends a caller-supplied position, with the carrier name and accuracy, as a location entry tagged
 * "Manual". On success it confirms with a toast and reloads the dashboard; on failure it shows the
 * exception message.
 */
package io.talrira.android

import android.widget.Toast
import io.talrira.android.api.LogLocationRequest
import io.talrira.android.api.RetrofitClient
import io.talrira.android.utils.DeviceHelper
import kotlinx.coroutines.CancellationException

internal suspend fun DashboardActivity.sendLocationRequest(
    deviceId: String,
    lat: Double,
    lng: Double,
    accuracy: Float
) {
    try {
        val request = LogLocationRequest(
            deviceId,
            lat,
            lng,
            "Manual",
            DeviceHelper.getCarrierName(this@sendLocationRequest),
            accuracy
        )
        RetrofitClient.apiService.logLocation(request)
        Toast.makeText(this@sendLocationRequest, "Location sent", Toast.LENGTH_SHORT).show()
        // The reload runs only after logLocation returns without throwing.
        loadDashboardData()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Toast.makeText(this@sendLocationRequest, "Failed: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
