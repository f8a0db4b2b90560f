/*
 * Runs RawDataValidationUseCase with the default validator factory over card data and compares the
 * error ids it returns. errors() fills each field with a value that passes: a VISA test number,
 * December of next year and a three-digit CVV. Each case therefore changes only the input it is
 * checking.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the raw-data manager validates a card with, as the SDK container builds them.
 */
class CardValidationTest {
    private val useCase = RawDataValidationUseCase(PaymentInputDataValidatorFactory())
    /**
     * Computed from the clock so that the default expiry stays in the future whatever year the
     * tests run in.
     */
    private val nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1).toString()

    private fun errors(
        number: String = "4111 1111 1111 1111",
        month: String = "12",
        year: String = nextYear,
        cvv: String = "123",
        name: String? = null,
    ) = runBlocking {
        // getOrThrow makes a failed validation run fail the test. As the all-empty case shows, the
        // ids come back in the order number, expiry, then CVV.
        useCase.execute(RawDataRequest("PAYMENT_CARD", PrimerRawCardData(number, month, year, cvv, name)))
            .getOrThrow().map { it.errorId }
    }

    @Test
    fun eachInputOfACardIsChecked() {
        assertEquals(emptyList<String>(), errors(name = "J. Buyer"))
        assertEquals(listOf("invalid-card-number"), errors(number = "4111111111111112"))
        // A valid number cut down to its first eight digits is still refused.
        assertEquals(listOf("invalid-card-number"), errors(number = "41111111"))
        assertEquals(listOf("invalid-expiry-date"), errors(month = "01", year = "2020"))
        // A two-digit year is refused even though it names next year.
        assertEquals(listOf("invalid-expiry-date"), errors(year = nextYear.takeLast(2)))
        // An AMEX card's CVV has four digits.
        assertEquals(listOf("invalid-cvv"), errors(number = "378282246310005"))
        assertEquals(emptyList<String>(), errors(number = "378282246310005", cvv = "1234"))
        // A name made only of spaces is refused, while a null name (the default) raises no error.
        assertEquals(listOf("invalid-cardholder-name"), errors(name = "  "))
        assertEquals(
            listOf("invalid-card-number", "invalid-expiry-date", "invalid-cvv"),
            errors(number = "", month = "", year = "", cvv = ""),
        )
    }

    @Test
    fun rawDataOfAnotherPaymentMethodTypeIsNotValidated() {
        val result = runBlocking {
            useCase.execute(RawDataRequest("PAYPAL", PrimerRawCardData("4111111111111111", "12", nextYear, "123")))
        }
        // Card data sent under the PAYPAL type fails the whole call instead of returning a list of
        // errors.
        assertTrue(result.isFailure)
    }
}
