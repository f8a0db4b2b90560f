/*
 * Captures everything the SDK logs while one request goes through its HTTP logging interceptor.
 * The interceptor is given the header blacklist and body-key whitelist registries resolved from a
 * freshly configured ConfigurationService, and a single POST with a client token header and a JSON
 * body goes to the local server. The logger is a global, so the default one is saved before the
 * test and restored in tearDown.
 */
package io.primer.android.internal

import io.primer.android.core.logging.PrimerLog
import io.primer.android.core.logging.PrimerLogLevel
import io.primer.android.core.logging.PrimerLogger
import io.primer.android.core.logging.PrimerLogging
import io.primer.android.data.settings.PrimerSettings
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.paymentsapi.PaymentsApiServer

/**
 * HTTP logging with a merchant's own logger: the client token header and body values that are not
 * whitelisted never reach the log.
 */
@RunWith(RobolectricTestRunner::class)
class LoggingRedactionTest {
    private val server = PaymentsApiServer().start()
    /**
     * Saved before the test swaps in its own logger, so tearDown can put it back for the tests
     * that run later.
     */
    private val defaultLogger = PrimerLogging.logger

    @After
    fun tearDown() {
        PrimerLogging.logger = defaultLogger
        server.stop()
    }

    @Test
    fun theClientTokenAndCardDataAreRedacted() {
        val lines = mutableListOf<String>()
        PrimerLogging.logger = object : PrimerLogger {
            // The header-name check below confirms that request lines were logged at this level,
            // which gives the two absence checks their meaning.
            override var logLevel: PrimerLogLevel = PrimerLogLevel.DEBUG
            override fun log(primerLog: PrimerLog) {
                lines += primerLog.message
            }
        }
        // The registries as the SDK's container registers them.
        val sdk = ConfigurationService().apply { registerDependencies() }
        // Resolved from the registrations just made, so the interceptor uses the same registries
        // as the SDK.
        val headers = sdk.resolve<BlacklistedHttpHeaderRegistry>()
        val bodyKeys = sdk.resolve<WhitelistedHttpBodyKeyRegistry>()
        val client = OkHttpClient.Builder().addInterceptor(
            LoggingInterceptor(DefaultLogReporter(), headers, bodyKeys, LocalConfigurationDataSourceImpl(PrimerSettings()))
        ).build()

        // The header name has to appear while its value does not. The body value sits under the
        // key clientToken, so its absence also requires that key to be left off the whitelist.
        client.newCall(
            Request.Builder().url(server.baseUrl + "/client-token/validate")
                .header("Primer-Client-Token", "secret-access-token")
                .post("""{"clientToken":"4111111111111111"}""".toRequestBody("application/json".toMediaType()))
                .build()
        ).execute().close()

        // Joined into one string so each contains check covers every captured line.
        val log = lines.joinToString("\n")
        assertTrue(log.contains("Primer-Client-Token"))
        assertFalse(log.contains("secret-access-token"))
        assertFalse(log.contains("4111111111111111"))
    }
}
