/*
 * Sends a WeChat PayResp through the SDK's MMessageActV2 to get the intent WeChat would deliver,
 * starts WXPayEntryActivity with it, and checks that the activity finishes in onCreate after
 * posting exactly one EventBus event. ERR_OK must give PaySuccessEvent, while a user cancel or a
 * communication error gives PayFailEvent. answer runs one such round per code, with its own
 * PaymentLauncherTest.Events subscriber registered only for that round.
 */
package com.melnetec.cwqlds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.melnetec.superclean.bean.eventtypes.PayFailEvent;
import com.melnetec.superclean.bean.eventtypes.PaySuccessEvent;
import com.melnetec.superclean.payment.PaymentLauncherTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer to a payment, sent as WeChat sends it (the SDK's MMessageActV2) to {@code <package>.wxapi.WXPayEntryActivity}. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aPayResponseBecomesSuccessOrFailAndThePageCloses() {
        assertEquals(PaySuccessEvent.class, answer(BaseResp.ErrCode.ERR_OK));
        assertEquals(PayFailEvent.class, answer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(PayFailEvent.class, answer(BaseResp.ErrCode.ERR_COMM));
    }

    /** Delivers a pay response with the code; returns the event posted. */
    private static Class<?> answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes errCode into the bundle the SDK sends.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is the app's entry activity, named by the app's package and class rather than
        // this test's package.
        args.targetPkgName = "com.melnetec.superclean";
        args.targetClassName = "com.melnetec.superclean.wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        args.token = "com.tencent.mm.openapi.token";
        // Under Robolectric the started intent is recorded, not launched, so it can be taken back
        // below.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // WeChat marks the intents it sends with its token
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        PaymentLauncherTest.Events events = new PaymentLauncherTest.Events();
        // Registered before the activity is created, because the event arrives during create.
        EventBus.getDefault().register(events);
        try {
            // Only create() runs; the activity must already be finishing by then.
            WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
            assertTrue(page.isFinishing());
            assertEquals(1, events.got.size());
            return events.got.get(0).getClass();
        } finally {
            // Unregistered in finally so a failed assertion does not leave the subscriber on the
            // process-wide bus for the next code.
            EventBus.getDefault().unregister(events);
        }
    }
}
