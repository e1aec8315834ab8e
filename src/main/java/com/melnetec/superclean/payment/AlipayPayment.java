/*
 * Pays through Alipay and reports the outcome on the event bus. pay runs PayTask.payV2 on a new
 * thread and sends the result map as a Message to PayResultHandler. The handler reads resultStatus
 * from the map's JSON form and posts PaySuccessEvent for "9000" or PayFailEvent for "6001"; any
 * other status posts nothing.
 */
package com.melnetec.superclean.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.melnetec.superclean.bean.eventtypes.PayFailEvent;
import com.melnetec.superclean.bean.eventtypes.PaySuccessEvent;
import com.melnetec.superclean.utils.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AlipayPayment implements PaymentStrategy {
    private Handler handler;
    private static final int MSG_PAY_RESULT = 1;
    private Activity activity;

    public AlipayPayment(Activity activity) {
        this.activity = activity;
        // Handler's no-argument constructor binds to the Looper of the constructing thread, so
        // AlipayPayment must be created on a thread that has a Looper, and results are delivered
        // there.
        this.handler = new PayResultHandler(activity);
    }

    @Override
    public void pay(String order) {
        // payV2 blocks until the payment flow ends, so it runs on its own thread and only the
        // Message crosses back to the handler's thread.
        new Thread(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(order, true);
            Message msg = new Message();
            msg.what = MSG_PAY_RESULT;
            msg.obj = result;
            handler.sendMessage(msg);
        }).start();
    }

    /**
     * 支付宝支付结果处理
     */
    private class PayResultHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private Activity mActivity;

        public PayResultHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
            mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Drops the result once the weak activity reference has been cleared.
            if (activityRef.get() == null) {
                return;
            }

            if (msg.what == MSG_PAY_RESULT) {
                // optString returns an empty string when resultStatus is absent, so a map without
                // it fails the isEmpty check and posts no event.
                String result = JsonUtil.toJson(msg.obj);
                Log.i("clean", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String resultStatus = obj.optString("resultStatus");
                    if (!TextUtils.isEmpty(resultStatus)) {
                        if (resultStatus.equals("9000")) {
                            EventBus.getDefault().post(new PaySuccessEvent());
                        } else if (resultStatus.equals("6001")) {
                            EventBus.getDefault().post(new PayFailEvent());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public void cancel() {

    }

}
