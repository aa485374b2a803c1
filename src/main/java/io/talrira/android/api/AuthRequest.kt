package io.talrira.android.api

/**
 * Used for both sign-in and sign-up. The property names are the JSON keys.
 */
data class AuthRequest(
    val email: String,
    val password: String)
