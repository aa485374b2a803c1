package io.talrira.android.api

/**
 * Holds only a success flag, with no message or error text.
 */
data class CommandExecutedResponse(val success: Boolean)
