package io.talrira.android.api

/**
 * source and created_at may be null. formatTimeAgo shows a null time as "Never".
 */
data class LocationHistoryItem(
    val latitude: Double,
    val longitude: Double,
    val source: String?,
    val created_at: String?)
