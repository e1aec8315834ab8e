/*
 * Starts a WeChat payment from a JSON string of pay parameters. pay first checks that WeChat is
 * installed and that its API level supports payment. If either check fails, or the string is not
 * valid JSON, it shows a toast and posts PayErrorEvent on the event bus. Otherwise it copies seven
 * fields into a PayReq and sends it from a background thread; the payment's own result is not
 * handled in this class.
 */
package com.melnetec.superclean.payment;

import android.app.Activity;
import android.util.Log;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.eventtypes.PayErrorEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WeChatPayment implements PaymentStrategy {
    private IWXAPI api;
    private Activity activity;

    public WeChatPayment(Activity activity) {
        this.activity = activity;
        //获取WXAPI实例
        api = WXAPIFactory.createWXAPI(this.activity, "", false);
    }

    /**
     * 判断手机是否安装了微信
     *
     * @return true为安装了微信
     */
    private boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 判断微信是是否支持api 支付
     *
     * @return true为支持
     */
    private boolean isWeChatPaySupported() {
        return api.getWXAppSupportAPI() >= 570425345; // 支付所需的最低微信 API 版本
    }

    @Override
    public void pay(String data) {
        boolean wxInstalled = isWeChatInstalled();
        // Each failed check shows its own message string, and each posts PayErrorEvent, so a
        // failed attempt yields exactly one error event.
        if (wxInstalled) { // 判断是否安装微信
            boolean apiSupported = isWeChatPaySupported(); // 是否支持微信支付
            if (apiSupported) {
                try {
                    // The JSON is parsed here on the calling thread, so malformed input is caught
                    // by this try; anything thrown later inside the runnable happens on the
                    // background thread and is not caught here.
                    final JSONObject payInfo = new JSONObject(data);
                    Runnable paySetting = () -> {
                        PayReq request = new PayReq(); // 微信支付请求
                        // optString yields an empty string for a missing key, so an absent field
                        // is sent empty instead of failing.
                        request.appId = payInfo.optString("appid");
                        request.partnerId = payInfo.optString("partnerid");
                        request.prepayId = payInfo.optString("prepayid");
                        request.nonceStr = payInfo.optString("noncestr");
                        request.timeStamp = payInfo.optString("timestamp");
                        request.packageValue = payInfo.optString("package");
                        request.sign = payInfo.optString("sign");
                        api.sendReq(request); // 发起请求
                    };
                    // pay returns before sendReq runs, because the request is built and sent on
                    // this new thread.
                    new Thread(paySetting).start();
                } catch (Exception e) {
                    Log.i("clean", "wechat支付失败：" + e.getMessage());
                    ToastUtil.show(AppContext.getContext(), AppContext.getContext().getString(R.string.order_error_text));
                    EventBus.getDefault().post(new PayErrorEvent());
                }
            } else {
                ToastUtil.show(AppContext.getContext(), AppContext.getContext().getString(R.string.note_weixin_api_version_not_support));
                EventBus.getDefault().post(new PayErrorEvent());
            }
        } else {
            ToastUtil.show(AppContext.getContext(), AppContext.getContext().getString(R.string.note_not_install_weixin));
            EventBus.getDefault().post(new PayErrorEvent());
        }
    }

    @Override
    public void cancel() {

    }
}
