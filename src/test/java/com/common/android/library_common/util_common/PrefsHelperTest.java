package com.common.android.library_common.util_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void storesAndReadsEachValueType() {
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication(), "USER_INFO");
        prefs.putValue("b", true).putValue("i", 7).putValue("by", (byte) 3).putValue("l", 1L << 40)
                .putValue("f", 1.5f).putValue("s", "x").putValue("n", null).putValue("o", new StringBuilder("y"));

        PrefsHelper again = new PrefsHelper(RuntimeEnvironment.getApplication(), "USER_INFO");
        assertTrue(again.getBoolean("b", false));
        assertEquals(7, again.getInt("i", 0));
        assertEquals(3, again.getInt("by", 0));
        assertEquals(1L << 40, again.getLong("l", 0));
        assertEquals(1.5f, again.getFloat("f", 0), 0f);
        assertEquals("x", again.getString("s", null));
        assertEquals("", again.getString("n", null));
        assertEquals("y", again.getString("o", null));

        again.clear();
        assertFalse(prefs.contains("s"));
        // the one-argument form is the "sugarBean" file, not this one
        assertFalse(new PrefsHelper(RuntimeEnvironment.getApplication()).contains("b"));
    }
}
