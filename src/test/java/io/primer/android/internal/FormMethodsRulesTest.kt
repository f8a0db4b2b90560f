/*
 * Pins the validation rules for raw payment-method data: formatted phone numbers, six-digit OTP
 * codes, card data without a CVV, and retail outlet choices. It also checks which raw data class
 * each payment method type accepts, outlet name filtering and response mapping, and how voucher
 * additional info comes from a client token. The helpers run each suspending validator under
 * runBlocking and reduce its errors to descriptions, or id and description pairs, so every
 * assertion compares plain lists. The retail outlet tests share one fake repository whose fetch
 * fills the cache the validator depends on, so an outlet's validity changes once that fetch has
 * run.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardData
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.components.domain.core.models.otp.PrimerOtpCodeData
import io.primer.android.components.domain.core.models.phoneNumber.PrimerPhoneNumberData
import io.primer.android.components.domain.core.models.retailOutlet.PrimerRetailerData
import io.primer.android.data.payments.configure.retailOutlets.RetailOutletsList
import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfoResolver
import io.primer.android.domain.payments.additionalInfo.XenditCheckoutVoucherAdditionalInfo
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutletFilterParams
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutletParams
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The raw data rules of the form methods: which data each type takes and how it is validated. */
class FormMethodsRulesTest {
    /**
     * Blocks the test thread until the suspending validator finishes and keeps only each error's
     * description, so an empty list means the number passed.
     */
    private fun phoneErrors(number: String) = runBlocking {
        PhoneNumberInputDataValidator.process(PrimerPhoneNumberData(number)).map { it.description }
    }

    private fun otpErrors(code: String) = runBlocking {
        OtpCodeInputDataValidator.process(PrimerOtpCodeData(code)).map { it.description }
    }

    @Test
    fun aPhoneNumberIsValidatedInE164FormWithoutItsPunctuation() {
        // Spaces, parentheses and a hyphen give no error, so punctuation is not held against the
        // number. A single space gets only the blank error, not the invalid one as well. "+351" is
        // too short, a 0 right after the plus is rejected, and the last case has 17 digits after
        // the plus, over E.164's 15-digit limit.
        assertEquals(emptyList<String>(), phoneErrors("+351 (912) 345-678"))
        assertEquals(listOf("Phone number can not be blank."), phoneErrors(" "))
        assertEquals(listOf("Phone number is not valid."), phoneErrors("+351"))
        assertEquals(listOf("Phone number is not valid."), phoneErrors("+0351912345678"))
        assertEquals(listOf("Phone number is not valid."), phoneErrors("+35191234567890123"))
    }

    @Test
    fun aBlikCodeHasSixDigits() {
        // A leading zero is accepted, so the code is checked as a string of six digits, not as a
        // number. Five digits, or six characters with a letter among them, are both invalid, and
        // an empty code gets only the blank error.
        assertEquals(emptyList<String>(), otpErrors("012345"))
        assertEquals(listOf("Otp code can not be blank."), otpErrors(""))
        assertEquals(listOf("Otp code is not valid."), otpErrors("12345"))
        assertEquals(listOf("Otp code is not valid."), otpErrors("12345a"))
    }

    @Test
    fun eachFormTypeTakesOnlyItsOwnRawData() {
        // execute only builds a flow, so each case calls collect(); a type mismatch is thrown
        // while collecting, and runBlocking rethrows it to runCatching.
        val interactor = PaymentRawDataTypeValidateInteractor()
        runBlocking { interactor.execute(TypeValidateParams("ADYEN_MBWAY", PrimerPhoneNumberData("+351912345678"))).collect() }
        runBlocking { interactor.execute(TypeValidateParams("ADYEN_BLIK", PrimerOtpCodeData("123456"))).collect() }
        val wrong = runCatching {
            runBlocking { interactor.execute(TypeValidateParams("ADYEN_BLIK", PrimerPhoneNumberData("+351912345678"))).collect() }
        }
        assertTrue(wrong.exceptionOrNull() is IllegalArgumentException)
        val card = runCatching {
            runBlocking { interactor.execute(TypeValidateParams("ADYEN_MBWAY", PrimerRawCardData("4111", "12", "2030", "123", null))).collect() }
        }
        // The message names the payment method type, the class it expects and the class it was
        // given, each by simple class name.
        assertEquals("ADYEN_MBWAY takes PrimerPhoneNumberData, not PrimerRawCardData", card.exceptionOrNull()?.message)
    }

    private fun bancontactErrors(number: String, expiry: String, name: String) = runBlocking {
        // Pairs each errorId with its description so that both the machine identifier and the text
        // are pinned.
        BancontactCardInputDataValidator.process(PrimerBancontactCardData(number, expiry, name)).map { it.errorId to it.description }
    }

    @Test
    fun aBancontactCardHasAValidNumberAnExpiryNotPastAndAHoldersNameButNoCvv() {
        // The data takes only number, expiry and name, with no CVV field, and a number written in
        // groups with spaces passes.
        assertEquals(emptyList<Pair<String, String>>(), bancontactErrors("6703 4444 4444 4449", "03/2030", "J. Peeters"))
        // All-empty input gives exactly one error per field, always in the order number, expiry,
        // name.
        assertEquals(
            listOf(
                "invalid-card-number" to "Card number can not be empty.",
                "invalid-expiry-date" to "Card expiry date can not be empty.",
                "invalid-cardholder-name" to "Cardholder name should not be blank.",
            ),
            bancontactErrors("", "", ""),
        )
        // This number differs from the valid one only in its last digit, so that digit decides the
        // number check. An expiry in the past is invalid, and a name of only spaces counts as
        // blank.
        assertEquals(
            listOf(
                "invalid-card-number" to "Card number is not valid.",
                "invalid-expiry-date" to "Card expiry date is not valid.",
                "invalid-cardholder-name" to "Cardholder name should not be blank.",
            ),
            bancontactErrors("6703 4444 4444 4448", "01/2020", "  "),
        )
        // Expiry has to be month, slash and four-digit year: a two-digit year and a missing slash
        // are each rejected while the other two fields pass.
        assertEquals(listOf("invalid-expiry-date"), bancontactErrors("6703444444444449", "03/30", "J. Peeters").map { it.first })
        assertEquals(listOf("invalid-expiry-date"), bancontactErrors("6703444444444449", "032030", "J. Peeters").map { it.first })
    }

    /** A retail-outlet repository whose fetch answers [fetched]. */
    private class Outlets(private val fetched: List<RetailOutlet>) : RetailOutletRepository {
        /**
         * Starts empty; nothing fills it until fetchRetailOutlets runs, which is why the first
         * validation of outlet "a" fails.
         */
        override val localDataSource = ItemCache()
        override var retailOutlet: RetailOutlet? = null
        /**
         * Returns the fixed list whatever the params are, and writes it into the cache before
         * returning.
         */
        override suspend fun fetchRetailOutlets(params: RetailOutletParams) =
            RetailOutletsList(fetched).also { localDataSource.update(it) }
    }

    /**
     * Ids are out of order, and only the third outlet has its flag set to true; the tests treat
     * that outlet as disabled.
     */
    private val outlets = listOf(
        RetailOutlet("b", "Indomaret", false, ""), RetailOutlet("a", "Alfamart", false, ""), RetailOutlet("c", "Lawson", true, ""),
    )

    @Test
    fun aRetailOutletMustBeOneOfThoseListedAndNotDisabled() {
        val repository = Outlets(outlets)
        // Builds a new validator on every call over the same repository, so the repository's cache
        // is the only state carried between calls.
        fun errors(id: String) = runBlocking { RetailerDataInputDataValidator(repository).process(PrimerRetailerData(id)).map { it.description } }
        // Before the outlets are listed, none can be chosen.
        assertEquals(listOf("Retail outlet is not valid."), errors("a"))
        // The params are ignored by this fake; only the cache update matters.
        runBlocking { repository.fetchRetailOutlets(RetailOutletParams("id")) }
        assertEquals(emptyList<String>(), errors("a"))
        // A blank id gets the blank error, not the invalid one.
        assertEquals(listOf("Retail outlet can not be blank."), errors(" "))
        // "c" is listed but flagged, and "z" is not listed; both get the same invalid error.
        assertEquals(listOf("Retail outlet is not valid."), errors("c"))
        assertEquals(listOf("Retail outlet is not valid."), errors("z"))
    }

    @Test
    fun retailOutletsAreFilteredByNameIgnoringCaseAndMappedFieldByField() {
        // The upper-case query matches the mixed-case name of just one of the three outlets, so
        // matching ignores case.
        assertEquals(listOf("Alfamart"), RetailOutletNameFilter(RetailOutletFilterParams("ALFA")).filter(outlets).map { it.name })
        // The mapper copies id, name, flag and icon field by field; the list comparison relies on
        // RetailOutlet's structural equality.
        assertEquals(
            listOf(RetailOutlet("1", "Alfamart", true, "http://icon")),
            runBlocking { RetailOutletMapper().invoke(listOf(RetailOutletDataResponse("1", "Alfamart", true, "http://icon"))) },
        )
    }

    @Test
    fun aRetailOutletVoucherIsTheClientTokensCouponCode() {
        // Builds a positional token where only the intent type, the expiry string, coupon code and
        // retailer name matter for the resolver.
        val token = ClientToken(null, null, "XENDIT_RETAIL_OUTLETS_VOUCHER", "t", 0, "s", null, null, null, 0, null, "2030-01-01T00:00:00Z", null, null, null, null,
            couponCode = "TEST123", retailerName = "Alfamart")
        // The resolved info carries the token's expiry string unchanged, then the coupon code and
        // retailer name.
        assertEquals(
            XenditCheckoutVoucherAdditionalInfo("2030-01-01T00:00:00Z", "TEST123", "Alfamart"),
            PrimerCheckoutAdditionalInfoResolver.of(token)?.resolve(token),
        )
        // Without a coupon code, of returns null, so no resolver exists for the token at all.
        assertEquals(null, PrimerCheckoutAdditionalInfoResolver.of(token.copy(couponCode = null)))
    }
}
