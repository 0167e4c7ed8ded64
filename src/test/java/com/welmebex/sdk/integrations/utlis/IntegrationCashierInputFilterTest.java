/*
 * Tests an amount input filter, capped at 1000, on an EditText built inside a Robolectric
 * activity. Each test types keys one at a time at the cursor, or edits the text directly. It then
 * checks which characters the filter let through.
 */
package com.welmebex.sdk.integrations.utlis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegrationCashierInputFilterTest {

    private EditText amount;

    @Before
    public void setUp() {
        // An EditText needs a context, so a real Activity is built and taken through its lifecycle
        // before the field is made.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        amount = new EditText(activity);
        // The limit is passed as the string "1000". refusesAnAmountAboveTheMaximum shows that 1000
        // itself is accepted.
        amount.setFilters(new InputFilter[]{new IntegrationCashierInputFilter("1000")});
    }

    /**
     * Each character goes in as its own insert at the cursor, so the filter judges every keystroke
     * against the text built so far, as real typing would.
     */
    private String type(String keys) {
        for (char key : keys.toCharArray()) {
            amount.getText().insert(amount.getSelectionEnd(), String.valueOf(key));
        }
        return amount.getText().toString();
    }

    @Test
    public void keepsAtMostTwoDecimalsAndOneDot() {
        // For "12.3.45", the digits 1, 2 and 3 and the first dot are kept. The second dot is
        // refused, 4 fills the second decimal place, and 5 would be a third decimal place, so it
        // is refused.
        assertEquals("12.34", type("12.3.45"));
        // A dot inserted as a spanned source in the middle of the number is still refused, because
        // the text already holds a dot.
        amount.getText().insert(2, new android.text.SpannableString("."));
        assertEquals("12.34", amount.getText().toString());
    }

    @Test
    public void typingOverASelectionReplacesIt() {
        type("12");
        // The replace hands the filter the new text for the range 0 to 2, so "12" becomes "5".
        amount.getText().replace(0, 2, "5");
        assertEquals("5", amount.getText().toString());
    }

    @Test
    public void refusesLettersAndSigns() {
        // The letter and the minus sign are each dropped, and the digits on both sides are kept.
        assertEquals("15", type("1a-5"));
    }

    @Test
    public void leadingDotBecomesZeroDotAndOnlyOneLeadingZero() {
        // A dot typed into the empty field comes out as "0.", and the 5 then follows it.
        assertEquals("0.5", type(".5"));
        amount.setText("");
        // A second leading zero is refused, so "00" stays "0".
        assertEquals("0", type("00"));
    }

    @Test
    public void refusesAnAmountAboveTheMaximum() {
        // The fourth 9 would give 9999, which is above 1000, so it is refused and "999" is left.
        assertEquals("999", type("9999"));
        amount.setText("");
        assertEquals("1000", type("1000"));
    }

    @Test
    public void deletingTheLeadingZeroOfADecimalLeavesIt() {
        type("0.5");
        // Removing the 0 would leave ".5", so the filter refuses the deletion and the text stays
        // as it was.
        amount.getText().delete(0, 1);
        assertEquals("0.5", amount.getText().toString());
    }
}
