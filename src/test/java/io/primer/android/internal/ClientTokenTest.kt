/*
 * Checks ClientToken.fromEncodedString against tokens issued by the local PaymentsApiServer and
 * against hand-made bad input. It also checks that ExceptionErrorMapper turns the resulting
 * exceptions into the SDK's error ids.
 */
package io.primer.android.internal

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.paymentsapi.PaymentsApiServer

@RunWith(RobolectricTestRunner::class)
class ClientTokenTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    private fun clientToken(expiresInSeconds: Long) = server.createClientSession(
        JSONObject().put("currencyCode", "EUR").put("amount", 500).put("expiresInSeconds", expiresInSeconds)
    ).getString("clientToken")

    @Test
    fun aValidTokenGivesTheSessionUrls() {
        val token = ClientToken.fromEncodedString(clientToken(600))
        // Both session URLs point at the server that issued the token: the text before
        // "/sessions/" is its base URL.
        assertEquals(server.baseUrl, token.configurationUrl!!.substringBefore("/sessions/"))
        assertEquals(server.baseUrl, token.analyticsUrlV2!!.substringBefore("/sessions/"))
    }

    @Test
    fun anExpiredOrMalformedTokenIsRefusedWithTheSdkError() {
        val expired = assertThrows(ExpiredClientTokenException::class.java) {
            // A negative lifetime gives a token that expired 5 seconds before it was made.
            ClientToken.fromEncodedString(clientToken(-5))
        }
        val malformed = assertThrows(InvalidClientTokenException::class.java) {
            // A string without a token's structure is refused as invalid rather than expired.
            ClientToken.fromEncodedString("bm90LWEtdG9rZW4")
        }
        // Blank input is refused as invalid as well.
        val blank = assertThrows(InvalidClientTokenException::class.java) { ClientToken.fromEncodedString(" ") }

        assertEquals(
            listOf("expired-client-token", "invalid-client-token", "invalid-client-token"),
            listOf(expired, malformed, blank).map { ExceptionErrorMapper().toPrimerError(it).errorId },
        )
    }
}
