package io.talrira.android.api

/**
 * Only id and status are non-null; each location field may be absent.
 */
data class DeviceResponse(
    val id: String,
    val imei: String?,
    val device_name: String?,
    val status: String,
    val last_location_lat: Double?,
    val last_location_lng: Double?,
    val last_location_time: String?,
    val current_sim_carrier: String?)
