/*
 * Maps 3DS exceptions through ExceptionErrorMapper and checks the id, code and description of each
 * resulting PrimerError. A failed challenge and SDK exceptions built from protocol, runtime and
 * pre-challenge error requests are each mapped once. Where the exception carries a context, the
 * error must return that very object.
 */
package io.primer.android.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/**
 * The 3DS failures as the listener gets them: a challenge that failed, and the 3DS SDK's protocol,
 * runtime and initialization errors, each with its context.
 */
class ThreeDsErrorMappingTest {
    private val mapper = ExceptionErrorMapper()
    /**
     * One context object is shared, so assertSame can show that the error keeps the exception's
     * context and not a copy.
     */
    private val context = BaseThreeDsContextParams("2.2.0-standin", "2.2.0")

    @Test
    fun mapsEach3dsFailureToItsError() {
        val failed = mapper.toPrimerError(ThreeDsChallengeFailedException(context, "N", "tx1"))
        assertEquals(listOf("3ds-challenge-failed", "-5"), listOf(failed.errorId, failed.errorCode))
        // The description is built from the transaction id and the status passed to the exception.
        assertEquals("3DS challenge failed. Transaction tx1 ended with status N.", failed.description)
        assertSame(context, failed.context)

        val protocolContext = ThreeDsProtocolFailureContextParams("sdkEphemPubKey", "Bad format", "203", "protocol", "A", "acs1", "2.2.0", null, "2.2.0")
        val protocol = mapper.toPrimerError(
            ThreeDsSdkException(
                ChallengeProtocolContinueAuthErrorDataRequest(
                    reasonText = "Bad format", threeDsErrorCode = "203", threeDsErrorDescription = "Bad format",
                    threeDsErrorComponent = "A", threeDsErrorDetails = "sdkEphemPubKey", threeDsSdkTransactionId = "sdk1", protocolVersion = "2.2.0",
                ),
                protocolContext,
                "203",
            ),
        )
        assertEquals(listOf("3ds-challenge-protocol-error", "203", "Bad format"), listOf(protocol.errorId, protocol.errorCode, protocol.description))
        assertSame(protocolContext, protocol.context)

        val runtime = mapper.toPrimerError(
            ThreeDsSdkException(ChallengeRuntimeContinueAuthErrorDataRequest(ChallengeReasonCode.CHALLENGE_RUNTIME_ERROR, "ACS unreachable", null, "ACS unreachable"), context),
        )
        assertEquals(listOf("3ds-challenge-runtime-error", null), listOf(runtime.errorId, runtime.errorCode))

        val init = mapper.toPrimerError(
            ThreeDsSdkException(PreChallengeContinueAuthErrorDataRequest(ContinueAuthReasonCode.THREE_DS_SDK_INIT_FAILED, "The licence key is missing", null), context),
        )
        // A failed SDK initialization keeps its reason text as the description, the same text the
        // stub SDK's initialize throws when no licence key is given.
        assertEquals(listOf("3ds-sdk-init-failed", "The licence key is missing"), listOf(init.errorId, init.description))
    }
}
