package com.melnetec.superclean.activity.temperature;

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

/** Cooling from the home tab's intent: the drop from the stored reading, stored and shown, then ResultActivity 113. */
@RunWith(RobolectricTestRunner.class)
public class CoolingTest {

    @Test
    public void temperatureDropIsStoredAndShown() {
        EventBus.getDefault().removeAllStickyEvents();
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.putValue("save_temper_real", 45);

        TemperatureScanActivity scan = Robolectric.buildActivity(TemperatureScanActivity.class,
                new Intent(app, TemperatureScanActivity.class).putExtra("TEMPERATURE_STATUS", 1)).setup().get();
        assertTrue(prefs.getLong("clean_time_temperature", 0) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(TemperatureAnimActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("TEMPERATURE_STATUS", 0));

        TemperatureAnimActivity anim = Robolectric.buildActivity(TemperatureAnimActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        int drop = prefs.getInt("save_temper_num", 0);
        assertTrue(drop == 3 || drop == 5 || drop == 8);
        assertEquals(45 - drop, prefs.getInt("save_temper_real", 0));
        assertEquals((45 - drop) + "℃", ((TextView) anim.findViewById(R.id.tv_temperature)).getText().toString());
        String time = prefs.getString("save_temper_time", "");

        Intent result = shadowOf(anim).getNextStartedActivity();
        assertEquals(113, result.getIntExtra("result_act", 0));
        ActivityController<ResultActivity> pc = Robolectric.buildActivity(ResultActivity.class, result).setup();
        ResultActivity page = pc.get();
        assertEquals("瞬间降温", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("成功降温" + drop + "℃", ((TextView) page.findViewById(R.id.tv_fun_title)).getText().toString());
        assertEquals(time + "后达到最佳降温效果", ((TextView) page.findViewById(R.id.tv_fun_desc)).getText().toString());
        pc.destroy();
    }
}
