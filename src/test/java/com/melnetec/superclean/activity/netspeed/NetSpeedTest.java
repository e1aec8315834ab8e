package com.melnetec.superclean.activity.netspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Net speed from the home tab's intent: the dial runs to the stored speed-up, then ResultActivity 114. */
@RunWith(RobolectricTestRunner.class)
public class NetSpeedTest {

    @Test
    public void dialResultIsStoredAndShown() {
        EventBus.getDefault().removeAllStickyEvents();
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.putValue("save_net_speed_up", 40);

        NetSpeedScanActivity scan = Robolectric.buildActivity(NetSpeedScanActivity.class,
                new Intent(app, NetSpeedScanActivity.class)).setup().get();
        assertTrue(prefs.getLong("clean_time_net_speed", 0) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("40%", ((TextView) scan.findViewById(R.id.tv_net_percent)).getText().toString());
        assertTrue(((TextView) scan.findViewById(R.id.tv_net_speed)).getText().toString().matches("现在网速\\d+\\.\\dMbps"));

        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(114, result.getIntExtra("result_act", 0));
        ActivityController<ResultActivity> pc = Robolectric.buildActivity(ResultActivity.class, result).setup();
        ResultActivity page = pc.get();
        assertEquals("网络加速", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("当前网络已提升40%", ((TextView) page.findViewById(R.id.tv_fun_title)).getText().toString());
        pc.destroy();
    }
}
