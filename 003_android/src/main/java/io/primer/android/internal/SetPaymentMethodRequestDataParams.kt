/*
 * Request parameters that pair a payment method type with optional BIN data, serialized to JSON;
 * the BIN data is serialized by reading BinData's static serializer field reflectively.
 */
package io.primer.android.internal

import io.primer.android.data.tokenization.models.BinData

import org.json.JSONObject

internal data class SetPaymentMethodRequestDataParams(
    val paymentMethodType: String,
    val binData: BinData?
) : ExtendedMarker {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<SetPaymentMethodRequestDataParams> { t -> t.toJson() }

        /**
         * The cast to JSONObjectSerializer<BinData> cannot be checked at runtime, hence the
         * suppression.
         */
        @Suppress("UNCHECKED_CAST")
        fun SetPaymentMethodRequestDataParams.toJson(): JSONObject {
            return JSONObject().apply {
                put("paymentMethodType", paymentMethodType)
                // putOpt skips a null value, so when binData is null the binData key is left out
                // entirely.
                putOpt(
                    "binData",
                    binData?.let { data ->
                        // BinData exposes its serializer as a static field looked up by name
                        val declaredField = BinData::class.java.getDeclaredField("serializer")
                        // getDeclaredField throws NoSuchFieldException if the field is absent, and
                        // this check throws IllegalStateException on any other field type;
                        // get(null) reads the field as static.
                        check(declaredField.type == JSONObjectSerializer::class.java) {
                            "Serializer is not of the type JSONObjectSerializable"
                        }
                        (declaredField.get(null) as JSONObjectSerializer<BinData>).serialize(data)
                    }
                )
            }
        }
    }
}
