package io.talrira.android.utils

import android.content.Context
import android.telephony.TelephonyManager

object DeviceHelper {
    /**
     * The name of the network operator this phone is on, or "Unknown" without one.
     */
    fun getCarrierName(context: Context): String {
        // Nullable cast: a missing service gives "Unknown", as a blank operator name does.
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return telephony?.networkOperatorName?.takeIf { it.isNotBlank() } ?: "Unknown"
    }
}
