/*
 * Supplies the activity's WebView by looking up the view with id webView each time it is invoked.
 */
package io.primer.android.internal

import android.webkit.WebView
import io.primer.android.R
import io.primer.android.ui.base.webview.WebViewActivity

internal class WebViewProvider(private val activity: WebViewActivity) : () -> WebView {

    override fun invoke(): WebView = activity.findViewById(R.id.webView)
}
