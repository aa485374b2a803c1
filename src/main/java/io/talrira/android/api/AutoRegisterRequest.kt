package io.talrira.android.api

/**
 * All fields are non-null, so every value must be known before registering.
 */
data class AutoRegisterRequest(
    val owner_id: String,
    val device_android_id: String,
    val device_name: String,
    val carrier: String,
    val android_version: String)
