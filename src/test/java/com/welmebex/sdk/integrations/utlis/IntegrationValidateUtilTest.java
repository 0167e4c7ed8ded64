/*
 * Checks the conversion helpers in IntegrationValidateUtil between yuan strings and fen strings,
 * where 1 yuan is 100 fen. It also checks its decimal-number test and the form of the request ids
 * it makes.
 */
package com.welmebex.sdk.integrations.utlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntegrationValidateUtilTest {

    @Test
    public void yuanToFenTruncatesFractionsOfAFen() {
        assertEquals("123", IntegrationValidateUtil.yuanToPoint("1.23"));
        // 1.239 yuan is 123.9 fen, and the fraction of a fen is dropped, not rounded, giving
        // "123".
        assertEquals("123", IntegrationValidateUtil.yuanToPoint("1.239"));
        // A whole yuan amount gets no decimal point: 50 × 100 = 5000.
        assertEquals("5000", IntegrationValidateUtil.yuanToPoint("50"));
    }

    @Test
    public void fenToYuanKeepsTwoDecimals() {
        assertEquals("123.45", IntegrationValidateUtil.pointToYuan("12345"));
        // A single fen is padded to two decimal places: 5 fen reads "0.05".
        assertEquals("0.05", IntegrationValidateUtil.pointToYuan("5"));
        assertEquals("10.00", IntegrationValidateUtil.pointToYuan("1000"));
    }

    @Test
    public void numberCheckTakesSignedDecimalsAndRefusesLetters() {
        assertTrue(IntegrationValidateUtil.isDoubleOrFloat("-12.5"));
        assertTrue(IntegrationValidateUtil.isDoubleOrFloat("+3"));
        assertFalse(IntegrationValidateUtil.isDoubleOrFloat("12a"));
        // A comma as the decimal separator is not accepted, so only the dot form counts as a
        // number.
        assertFalse(IntegrationValidateUtil.isDoubleOrFloat("1,5"));
    }

    @Test
    public void requestIdIsTheTimeFollowedByUpToFourDigits() {
        // Reading the clock before and after the call brackets the time that the id must start
        // with.
        long before = System.currentTimeMillis();
        String id = IntegrationValidateUtil.createRequestId();
        long after = System.currentTimeMillis();
        // The id has 14 to 17 digits in all: 13 digits of epoch milliseconds followed by 1 to 4
        // more digits.
        assertTrue(id.matches("\\d{14,17}"));
        long millis = Long.parseLong(id.substring(0, 13));
        assertTrue(millis >= before && millis <= after);
    }
}
