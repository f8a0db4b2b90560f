/*
 * Wires a WebViewActivity into BaseWebViewClient so that every URL passes through unchanged and is
 * never overridden; handled URIs become intents that get launched, and unsupported intents are
 * only logged.
 */
package io.primer.android.internal

import android.content.Intent
import android.net.Uri
import android.util.Log

import io.primer.android.ui.base.webview.WebViewActivity

internal class ActivityWebViewClient(
    activity: WebViewActivity,
    returnUrl: String?,
    statusUrl: String?
) : BaseWebViewClient(activity, returnUrl, statusUrl) {

    override fun resolveUrlType(url: String): Int = 3

    override fun mapUrl(url: String?) = url

    override fun canOverrideUrl(url: String?) = false

    /**
     * Always reports the URI as handled, even when createIntent returns null and nothing is
     * launched.
     */
    override fun handleUri(uri: Uri?) = true.also {
        createIntent(uri)?.let { launchIntent(it) }
    }

    override fun handleUnsupportedIntent(intent: Intent) {
        Log.e("BaseWebViewClient", "Cannot handle intent: ${intent.data}")
    }
}
