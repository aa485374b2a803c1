package io.talrira.android.api

// ── Enrollment ────────────────────────────────────────────────────────────────

data class EnrollmentRequest(
    val android_id: String,
    val serial_number: String,
    val device_name: String,
    val owner_email: String)
