/*
 * Checks the card form's parsers and validators one by one: expiry dates against today's date,
 * network names mapped to CardNetwork types, and card numbers grouped and validated by their
 * network.
 */
package io.primer.android.ui

import io.primer.android.internal.CardNetworkTypeMapper
import io.primer.android.internal.CardNumberFormatter
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The card form's rules: expiry dates, network names and card numbers.
 */
class CardRulesTest {
    /**
     * Next year's last two digits keep "12/yy" in the future whatever today's date.
     */
    private val nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1).toString().takeLast(2)

    @Test
    fun expiryDatesAreValidThroughTheirMonth() {
        assertTrue(ExpiryDateFormatter.fromString("12/$nextYear").isValid())
        val now = Calendar.getInstance()
        // The current month of the current year still counts as valid.
        assertTrue(ExpiryDateFormatter.fromString("%02d/%02d".format(now[Calendar.MONTH] + 1, now[Calendar.YEAR] % 100)).isValid())
        assertFalse(ExpiryDateFormatter.fromString("01/20").isValid())
        assertFalse(ExpiryDateFormatter.fromString("1").isValid())
        assertTrue(ExpiryDateFormatter.fromString("").isEmpty())
    }

    @Test
    fun networkNamesAndCardNumbersFollowTheirNetwork() {
        assertEquals(CardNetwork.Type.VISA, CardNetworkTypeMapper("VISA"))
        assertNull(CardNetworkTypeMapper("NOT_A_NETWORK"))
        val amex = CardNumberFormatter.fromString("378282246310005")
        // An Amex number is grouped 4-6-5.
        assertEquals("3782 822463 10005", amex.toString())
        assertTrue(amex.isValid())
        // This number differs from the common Visa test number only in its last digit.
        assertFalse(CardNumberFormatter.fromString("4111111111111112").isValid())
    }
}
