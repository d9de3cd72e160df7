package com.brilavio.utils;

/**
 * Describes the response codes of Google Play in-app billing calls, for {@link IabResult}.
 */
public class IabHelper {
    private static final String[] sResponseDesc = {
        "0:OK", "1:User Canceled", "2:Unknown", "3:Billing Unavailable", "4:Item unavailable",
        "5:Developer Error", "6:Error", "7:Item Already Owned", "8:Item not owned"
    };

    /**
     * The table index is the response code, so entries must stay in code order without gaps.
     */
    public static String getResponseDesc(int code) {
        if (code < 0 || code >= sResponseDesc.length) {
            return code + ":Unknown";
        }
        return sResponseDesc[code];
    }
}
