/*
 * Serializes a list of client session commands into a JSON object holding one "actions" array,
 * with one element per command in list order. For each command, the serializer b uses reflection
 * to read the static field b of the command's concrete class. It checks that this field is
 * declared as JSONObjectSerializer, then uses it to turn the command into JSON. An empty list
 * yields an empty array.
 */
package io.primer.android.internal

import org.json.JSONArray
import org.json.JSONObject

data class ClientSessionActionsDataRequest(val actions: List<BaseCommand>) : ExtendedMarker {

	companion object {

		@JvmField
		val b =
			JSONObjectSerializer<ClientSessionActionsDataRequest> { clientSessionActionsDataRequest ->
				JSONObject().apply {
					put(
						"actions",
						JSONArray().apply {
							// This when is an expression with no else, so it compiles only while
							// its six branches cover every BaseCommand subtype; a new command type
							// needs its own branch here.
							clientSessionActionsDataRequest.actions.forEach { action ->
								val actionSerializer: JSONObjectSerializer<BaseCommand> = when (action) {
								is SetPaymentMethod -> {
									// getDeclaredField throws NoSuchFieldException if this class
									// itself declares no field named b; superclasses are not
									// searched.
									val declaredField = SetPaymentMethod::class.java.getDeclaredField("b")
									val type = declaredField.type
									val serializerType = JSONObjectSerializer::class.java
									// The field's declared type must be exactly JSONObjectSerializer; a
									// subtype is rejected.
									if (type != serializerType) {
										throw IllegalStateException("Serializer is not of the type JSONObjectSerializable")
									}
									// get(null) works only because b is static; the cast to
									// JSONObjectSerializer<BaseCommand> is unchecked.
									declaredField.get(null) as JSONObjectSerializer<BaseCommand>
								}

								is UnsetPaymentMethod -> {
									// Same reflective lookup as the SetPaymentMethod branch; the
									// remaining branches differ only in which class's b field is
									// read.
									val declaredField = UnsetPaymentMethod::class.java.getDeclaredField("b")
									val type = declaredField.type
									val serializerType = JSONObjectSerializer::class.java
									if (type != serializerType) {
										throw IllegalStateException("Serializer is not of the type JSONObjectSerializable")
									}
									declaredField.get(null) as JSONObjectSerializer<BaseCommand>
								}

								is BillingAddressAction -> {
									val declaredField = BillingAddressAction::class.java.getDeclaredField("b")
									val type = declaredField.type
									val serializerType = JSONObjectSerializer::class.java
									if (type != serializerType) {
										throw IllegalStateException("Serializer is not of the type JSONObjectSerializable")
									}
									declaredField.get(null) as JSONObjectSerializer<BaseCommand>
								}

								is EmailAddressAction -> {
									val declaredField = EmailAddressAction::class.java.getDeclaredField("b")
									val type = declaredField.type
									val serializerType = JSONObjectSerializer::class.java
									if (type != serializerType) {
										throw IllegalStateException("Serializer is not of the type JSONObjectSerializable")
									}
									declaredField.get(null) as JSONObjectSerializer<BaseCommand>
								}

								is SetCustomerFirstName -> {
									val declaredField = SetCustomerFirstName::class.java.getDeclaredField("b")
									val type = declaredField.type
									val serializerType = JSONObjectSerializer::class.java
									if (type != serializerType) {
										throw IllegalStateException("Serializer is not of the type JSONObjectSerializable")
									}
									declaredField.get(null) as JSONObjectSerializer<BaseCommand>
								}

								is LastNameAction -> {
									val declaredField = LastNameAction::class.java.getDeclaredField("b")
									val type = declaredField.type
									val serializerType = JSONObjectSerializer::class.java
									if (type != serializerType) {
										throw IllegalStateException("Serializer is not of the type JSONObjectSerializable")
									}
									declaredField.get(null) as JSONObjectSerializer<BaseCommand>
								  }
								}
								// The serializer picked for the command's concrete class produces
								// one JSON object, appended as the next array element.
								put(actionSerializer.toJson(action))
							}
						},
					)
				}
			}
	}
}
