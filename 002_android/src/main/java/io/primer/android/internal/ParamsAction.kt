/*
 * Client action that wraps ActionParams and exposes a shared JSON serializer.
 */
package io.primer.android.internal

class ParamsAction(val params: ActionParams) : ClientAction() {

    companion object {
        @JvmField
        val serializer: JsonDataSerializer = ParamsActionSerializer()
    }
}
