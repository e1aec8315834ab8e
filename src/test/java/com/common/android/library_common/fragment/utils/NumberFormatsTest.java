/*
 * Checks that roundTwoDecimals still gives 1.23 for 1.234 when the default locale uses a decimal
 * comma.
 */
package com.common.android.library_common.fragment.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class NumberFormatsTest {

    @Test
    public void roundTwoDecimalsInACommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.23, NumberFormats.roundTwoDecimals(1.234), 0);
        } finally {
            // Restored so later tests in the JVM keep their locale.
            Locale.setDefault(before);
        }
    }
}
