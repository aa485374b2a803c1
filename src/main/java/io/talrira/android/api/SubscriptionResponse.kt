package io.talrira.android.api

/**
 * Fields are nullable because Gson leaves keys missing from the response null.
 */
data class SubscriptionResponse(
    val plan: String?,
    val status: String?,
    val expires_at: String? = null
)
