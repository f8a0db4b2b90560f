// Stand-in for Nol Pay's client library (io.primer.nolpay.api): the error its calls throw.
package io.primer.nolpay.api.exceptions

class NolPaySdkException(val errorCode: String, override val message: String) : Exception(message)
