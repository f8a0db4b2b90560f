package io.primer.android.internal

/**
 * What a pending payment waits for; [clientToken] is the session's new client token that says how
 * to go on (its status URL, for one).
 */
internal data class RequiredAction(
    val name: String,
    val description: String?,
    val clientToken: String?,
)
