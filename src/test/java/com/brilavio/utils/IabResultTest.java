/*
 * Checks IabResult's success flag and message rules: code 0 succeeds and any other code fails, a
 * null or blank message becomes the code's description, and a given message gets that description
 * appended in parentheses.
 */
package com.brilavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IabResultTest {

    @Test
    public void successAndMessages() {
        IabResult ok = new IabResult(0, null);
        assertTrue(ok.isSuccess());
        assertEquals("0:OK", ok.getMessage());

        IabResult canceled = new IabResult(1, "  ");
        assertTrue(canceled.isFailure());
        assertFalse(canceled.isSuccess());
        assertEquals("1:User Canceled", canceled.getMessage());

        assertEquals("Purchase failed (response: 7:Item Already Owned)", new IabResult(7, "Purchase failed").getMessage());
        // IabHelper's table covers only codes 0 to 8, so 9 and -1 both fall outside it and get
        // "<code>:Unknown".
        assertEquals("9:Unknown", new IabResult(9, null).getMessage());
        assertEquals("-1:Unknown", new IabResult(-1, null).getMessage());
    }
}
