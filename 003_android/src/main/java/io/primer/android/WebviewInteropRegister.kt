/*
 * Tracks browser redirect callbacks by a random id so that a later redirect URI can be matched and
 * sent to the right behaviour. All state lives in the companion object, and init must run before
 * register, since scheme is lateinit. register builds the success and cancel URLs and stores the
 * callback. handleResult attaches an incoming URI to its callback, and invokeAll then notifies
 * every stored behaviour and empties the map.
 */
package io.primer.android

import android.net.Uri
import io.primer.android.logging.DefaultLogger
import io.primer.android.payment.WebBrowserIntentBehaviour
import org.koin.core.component.KoinApiExtension
import java.util.UUID

internal class WebviewInteropRegister {
    @KoinApiExtension
    data class Callback(
        val id: String,
        val cancelUrl: String,
        val successUrl: String,
        val behaviour: WebBrowserIntentBehaviour,
        var result: Uri? = null,
    )

    @KoinApiExtension
    companion object {
        private val log = DefaultLogger("WebviewInteropActivity")

        // todo: check memory leak here - in case user never returns from webview
        private val callbacks = mutableMapOf<String?, Callback>()

        private lateinit var scheme: String

        fun init(scheme: String) {
            log.info("Initializing: $scheme")
            this.scheme = scheme
        }

        fun register(behaviour: WebBrowserIntentBehaviour): Callback {
            val callbackId = UUID.randomUUID().toString()
            val cancelUrl = "$scheme://$callbackId/cancel"
            val successUrl = "$scheme://$callbackId/success"
            val callback =
                Callback(
                    callbackId,
                    cancelUrl,
                    successUrl,
                    behaviour,
                )

            callbacks[callbackId] = callback

            return callback
        }

        fun handleResult(uri: Uri?) {
            // the callback id is the host of the redirect uri
            val callbackId = uri?.host
            // A null URI or an unknown host matches no entry, so the URI is ignored.
            val callback = callbacks[callbackId]
            if (callback != null) {
                callback.result = uri
            }
        }

        fun invokeAll() {
            callbacks.forEach {
                // A callback that never got a result has a null identifier and gets onCancel with
                // no argument.
                val identifier = it.value.result?.pathSegments?.last()
                if (identifier == "success") {
                    it.value.behaviour.onSuccess(it.value.result)
                } else if (identifier == "cancel") {
                    it.value.behaviour.onCancel(it.value.result)
                } else if (identifier == null) {
                    it.value.behaviour.onCancel()
                } else if (it.value.result == null) {
                    it.value.behaviour.onCancel()
                }
            }
            // Clearing after dispatch means a callback is never notified twice, and entries with
            // any other last segment are dropped without a call.
            callbacks.clear()
        }
    }
}
