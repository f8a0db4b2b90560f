package io.primer.android.internal

/**
 * The kind of page a web redirect opens: ASYNC, an asynchronous payment method's page.
 */
internal enum class WebViewClientType {
    ASYNC
}
