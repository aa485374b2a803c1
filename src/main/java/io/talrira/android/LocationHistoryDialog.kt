/*
 * Fetches up to ten recent locations for a device and shows them as a numbered list in a dialog.
 * It shows a toast instead when the list is empty or the request fails. As a suspend extension on
 * DashboardActivity, it relies on the caller to supply the coroutine.
 */
package io.talrira.android

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import io.talrira.android.api.RetrofitClient
import java.util.Locale
import kotlinx.coroutines.CancellationException

internal suspend fun DashboardActivity.showLocationHistoryDialog(deviceId: String) {
    try {
        val history = RetrofitClient.apiService.getLocationHistory(deviceId, 10)
        if (history.isEmpty()) {
            Toast.makeText(this@showLocationHistoryDialog, "No location history yet", Toast.LENGTH_SHORT).show()
            return
        }

        val items = history.mapIndexed { i, loc ->
            val lat = "%.4f".format(Locale.US, loc.latitude)
            val lng = "%.4f".format(Locale.US, loc.longitude)
            val timeAgo = formatTimeAgo(loc.created_at)
            "${i + 1}. $lat, $lng (${loc.source}) - $timeAgo"
        }
        AlertDialog.Builder(this@showLocationHistoryDialog)
            .setTitle("Location History (Last ${history.size})")
            .setMessage(items.joinToString("\n\n"))
            .setPositiveButton("OK", null)
            .show()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Toast.makeText(this@showLocationHistoryDialog, "Error: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
