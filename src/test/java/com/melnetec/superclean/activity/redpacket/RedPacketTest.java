/*
 * Builds RedPacketAnimActivity and checks that it stores clean_time_red_packet during setup. It
 * then polls on the real clock, 40 times at 100 ms, so up to 4 s, for the ResultActivity intent it
 * starts. The result must carry code 115, and the page built from it must show the red packet
 * title, the 20 percent speed-up and the hint text.
 */
package com.melnetec.superclean.activity.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Red packet boost: the time is stored and after 1.5 s ResultActivity 115 opens with its texts. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void animationEndsOnResult115() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RedPacketAnimActivity anim = Robolectric.buildActivity(RedPacketAnimActivity.class,
                new Intent(app, RedPacketAnimActivity.class)).setup().get();
        // Written during setup, before any waiting.
        assertTrue(new PrefsHelper(app).getLong("clean_time_red_packet", 0) > 0);

        Intent result = null;
        // Stops at the first started intent; the main looper is never advanced here, so only
        // wall-clock time passes between checks.
        for (int i = 0; i < 40 && result == null; i++) {
            Thread.sleep(100);
            result = shadowOf(anim).getNextStartedActivity();
        }
        // Null means no screen was started within the 4 s.
        assertNotNull(result);
        assertEquals(115, result.getIntExtra("result_act", 0));
        ActivityController<ResultActivity> pc = Robolectric.buildActivity(ResultActivity.class, result).setup();
        ResultActivity page = pc.get();
        assertEquals("红包加速", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已提升手速20%", ((TextView) page.findViewById(R.id.tv_fun_title)).getText().toString());
        assertEquals("试试其他功能吧^-^", ((TextView) page.findViewById(R.id.tv_fun_desc)).getText().toString());
        // Ends the result page's lifecycle inside the test.
        pc.destroy();
    }
}
