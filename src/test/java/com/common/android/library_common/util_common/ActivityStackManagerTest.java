/*
 * Checks under Robolectric that activities built on AC_ContainFGBase join and leave
 * ActivityStackManager's stack with their lifecycle, and that exitApp(true) finishes every one
 * still open; a second test checks ClickGuard's click window. Both the manager and ClickGuard are
 * process-wide, so the order of steps inside each test matters.
 */
package com.common.android.library_common.util_common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.android.library_common.util_ui.AC_ContainFGBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackManagerTest {

    /** Activities on AC_Base register themselves; exitApp(true), as the app's exit does, finishes them all. */
    @Test
    public void exitFinishesEveryOpenActivity() {
        AC_ContainFGBase first = Robolectric.buildActivity(AC_ContainFGBase.class).setup().get();
        // The controller is kept so this activity can be driven through the rest of its lifecycle
        // while the other two stay open.
        ActivityController<AC_ContainFGBase> closed = Robolectric.buildActivity(AC_ContainFGBase.class).setup();
        AC_ContainFGBase second = Robolectric.buildActivity(AC_ContainFGBase.class).setup().get();
        // Destroying the middle activity must take it off the stack, so exitApp afterwards only
        // meets the two still alive.
        closed.pause().stop().destroy();
        assertFalse(ActivityStackManager.getInstance().containsActivity(closed.get()));

        ActivityStackManager.getInstance().exitApp(true);

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(ActivityStackManager.getInstance().isStackEmpty());
    }

    @Test
    public void secondClickInsideTheIntervalIsRefused() throws InterruptedException {
        // The first click passes only if no click was recorded in the last second; the other test
        // here never clicks.
        assertTrue(ClickGuard.isAllowedClick());
        assertFalse(ClickGuard.isAllowedClick());
        // Secondary clicks are judged apart from the primary one, so the click just made does not
        // block this one.
        assertTrue(ClickGuard.isAllowedSecondaryClick());
        // A full real second, because ClickGuard reads the real clock, not the looper's.
        Thread.sleep(1000);
        assertTrue(ClickGuard.isAllowedClick());
    }
}
