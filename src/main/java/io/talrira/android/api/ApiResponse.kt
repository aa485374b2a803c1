package io.talrira.android.api

// ── Generic wrappers ──────────────────────────────────────────────────────────

data class ApiResponse(
    val success: Boolean,
    val message: String? = null)
