package io.talrira.android.api

/**
 * Gson uses these property names as JSON keys verbatim.
 */
data class SimChangeRequest(
    val device_id: String,
    val old_imsi: String?,
    val old_carrier: String?,
    val new_imsi: String?,
    val new_carrier: String?
)
