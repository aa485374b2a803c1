package io.talrira.android.api

// ── Locations ─────────────────────────────────────────────────────────────────

data class LogLocationRequest(
    val device_id: String,
    val latitude: Double,
    val longitude: Double,
    val source: String,
    val carrier: String,
    val accuracy: Float)
