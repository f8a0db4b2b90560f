// Stand-in for iPay88's client library (io.primer.ipay88.api, see ui/NativeIPay88Activity.kt): the
// errors its payment activity ends with.
package io.primer.ipay88.api.exceptions

/** The gateway refused the payment [refNo]: its transaction and the gateway's reason. */
class IPayPaymentFailedException(
    val transactionId: String?,
    val refNo: String?,
    val errorDescription: String?,
) : Exception("iPay88 payment $refNo failed: $errorDescription")

/** The gateway could not be reached, or could not answer. */
class IPayConnectionErrorException(message: String?) : Exception(message)
