package com.melnetec.superclean.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cleaned totals that the result screens show come from CleanPrefs over PrefsHelper. */
@RunWith(RobolectricTestRunner.class)
public class CleanPrefsTest {
    @Test
    public void cleanedSizesAddUpAndTheLastOneIsKept() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(0, CleanPrefs.getTotalCleanRubbish(c));
        CleanPrefs.addTotalCleanRubbish(c, 300);
        CleanPrefs.addTotalCleanRubbish(c, 200);
        assertEquals(500, CleanPrefs.getTotalCleanRubbish(c));
        assertEquals(200, CleanPrefs.getCurrentPhoneCleanSize(c));
    }
}
