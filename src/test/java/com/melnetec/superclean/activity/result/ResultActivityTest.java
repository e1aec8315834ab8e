package com.melnetec.superclean.activity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import java.time.Duration;

/** The shared result page: texts per result code, the feature cards, and back. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private final List<ActivityController<ResultActivity>> pages = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (ActivityController<ResultActivity> c : pages) c.destroy();
    }

    /** Opens the page as ResultActivity.start does and returns it. */
    private ResultActivity open(int action, long size) {
        ResultActivity.start(host, action, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (size != 0) intent.putExtra("size", size);
        pages.add(Robolectric.buildActivity(ResultActivity.class, intent).setup());
        return pages.get(pages.size() - 1).get();
    }

    private static String text(ResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void titleAndTextsFollowTheResultCode() {
        Object[][] cases = {
                {116, 1500000L, "深度清理", "已清理1.50MB"},
                {120, -1L, "微信清理", "暂不支持Android11版本哦"},
                {121, 0L, "一键加速", "运行速度已提升0%"},
                {0, 0L, "清理大师", "手机干干净净"},
        };
        for (Object[] c : cases) {
            ResultActivity page = open((Integer) c[0], (Long) c[1]);
            assertEquals(c[2], text(page, R.id.tv_title));
            assertEquals(c[3], text(page, R.id.tv_fun_title));
        }
        // 115: only the stored value after "已提升手速" is highlighted
        Spanned title = (Spanned) ((TextView) open(115, 0).findViewById(R.id.tv_fun_title)).getText();
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("20%", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void cardsOpenTheirFeaturesAndClosePage() {
        ResultActivity page = open(115, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Class<?>[] expected = {PhoneCleanActivity.class, PhoneBoostActivity.class,
                BatteryScanActivity.class, TemperatureScanActivity.class};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_root).performClick();
            assertEquals(expected[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void backLeavesOnceTheAdOutcomeIsKnown() throws InterruptedException {
        ResultActivity red = open(115, 0);
        Thread.sleep(1000); // ClickGuard: one back per second, on the wall clock
        red.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(red.isFinishing());

        // 112 queued its own "t201" and waits for that outcome (no ad here: a load error)
        ResultActivity battery = open(112, 0);
        assertFalse(battery.isFinishing());
        Thread.sleep(1000);
        battery.findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(battery.isFinishing());
    }
}
