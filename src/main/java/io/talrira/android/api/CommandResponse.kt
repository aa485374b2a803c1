package io.talrira.android.api

// ── Commands ──────────────────────────────────────────────────────────────────

data class CommandResponse(
    val id: String,
    val device_id: String,
    val command: String,
    val status: String,
    val created_at: String)
