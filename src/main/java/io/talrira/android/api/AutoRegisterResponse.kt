package io.talrira.android.api

/**
 * LoginActivity keeps device_id and device_key as preferences of the same names.
 */
data class AutoRegisterResponse(
    val success: Boolean,
    val device_id: String,
    val device_key: String)
