package io.talrira.android.api

// ── Auth ──────────────────────────────────────────────────────────────────────

data class AuthResponse(
    val success: Boolean,
    val user: Map<String, Any>?,
    val session: Map<String, Any>?,
    val error: String? = null)
