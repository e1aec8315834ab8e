/*
 * Checks which pay event PaymentLauncher posts on EventBus for each outcome of the WeChat and
 * Alipay strategies. The Events subscriber is registered before each test and unregistered after
 * it. It records every PaySuccessEvent, PayFailEvent and PayErrorEvent in the order they arrive,
 * and the tests assert on that list and on the latest toast. The WeChat cases rely on the package
 * manager's view of installed apps. The Alipay cases either run the real SDK on its own thread or
 * feed simulated result maps straight into the strategy's private handler.
 */
package com.melnetec.superclean.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.melnetec.superclean.bean.eventtypes.PayErrorEvent;
import com.melnetec.superclean.bean.eventtypes.PayFailEvent;
import com.melnetec.superclean.bean.eventtypes.PaySuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** PaymentLauncher with the real WeChat and Alipay SDKs: the outcome each posts on EventBus. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLauncherTest {
    /** Pay events in the order they arrive. */
    public static class Events {
        /**
         * Synchronized because a subscriber may be invoked on a thread other than the test's,
         * while the test thread reads the list.
         */
        public final List<Object> got = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(PaySuccessEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(PayFailEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(PayErrorEvent e) {
            got.add(e);
        }
    }

    private final Events events = new Events();
    private Activity activity;

    @Before
    public void setUp() {
        // EventBus.getDefault() is process-wide, so unregistering in tearDown keeps a finished
        // test's Events from collecting the next test's posts.
        EventBus.getDefault().register(events);
        // setup() drives the activity through create, start and resume, so it can show toasts and
        // start the payment flow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void weChatNotInstalledPostsPayErrorWithItsToast() {
        // Nothing is installed in the shadow package manager, so the launcher finds WeChat absent.
        PaymentLauncher.launch(activity, "{\"prepayid\":\"p1\"}", PaymentLauncher.PAYMENT_WECHAT);
        assertEquals(1, events.got.size());
        assertTrue(events.got.get(0) instanceof PayErrorEvent);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayWithBadPayDataPostsPayError() {
        // A WeChat package is installed with the SDK-version metadata entry, so the launcher
        // treats WeChat as present and goes on to read the pay data.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 638058496);
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // The pay data is not JSON, so parsing fails; this yields an error event and the
        // order-data toast rather than a call into WeChat.
        PaymentLauncher.launch(activity, "not json", PaymentLauncher.PAYMENT_WECHAT);
        assertEquals(1, events.got.size());
        assertTrue(events.got.get(0) instanceof PayErrorEvent);
        assertEquals("订单信息有误，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayUnderTheRealSdkPaysNothing() throws Exception {
        PaymentLauncher.launch(activity, "app_id=1&biz_content=x", PaymentLauncher.PAYMENT_ALIPAY);
        // the strategy logs each answer it gets under "clean"
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("clean").isEmpty(); i++) {
            // The sleep gives the pay thread time to get its answer, and idling the main looper
            // delivers what it posted there; at most 500 rounds of 20 ms bound the wait to about
            // 10 s.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // get(0) throws if nothing was logged within the bound, so a silent SDK fails here; 9000
        // is the status that the last test shows becoming a success.
        assertFalse(ShadowLog.getLogsForTag("clean").get(0).msg.contains("9000"));
        // The non-success answer from the real SDK posts no pay event at all.
        assertEquals(0, events.got.size());
    }

    @Test
    public void alipayResultCodesBecomeSuccessOrFail() throws Exception {
        // the test's own simulated answers of Alipay, handed to the strategy as its pay thread hands PayTask's
        AlipayPayment alipay = new AlipayPayment(activity);
        // The strategy's private handler is read by reflection, so results can be sent to it
        // without the SDK.
        Field field = AlipayPayment.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(alipay);
        // Message what 1 carrying a map with a resultStatus entry is the shape the strategy
        // handles.
        handler.sendMessage(handler.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")));
        handler.sendMessage(handler.obtainMessage(1, Collections.singletonMap("resultStatus", "6001")));
        handler.sendMessage(handler.obtainMessage(1, Collections.singletonMap("resultStatus", "4000")));
        // Idling processes the three queued messages in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        // 9000 becomes PaySuccessEvent, 6001 becomes PayFailEvent, and 4000 posts nothing, so only
        // two events arrive.
        assertEquals(2, events.got.size());
        assertTrue(events.got.get(0) instanceof PaySuccessEvent);
        assertTrue(events.got.get(1) instanceof PayFailEvent);
    }
}
