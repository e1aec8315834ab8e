/*
 * Receives payment results from the open SDK and turns them into app events. onCreate builds the
 * IWXAPI and passes it the launching intent, and onNewIntent does the same for intents sent to an
 * instance that is already running. The SDK then calls back onResp, which posts PayFailEvent or
 * PaySuccessEvent on the default EventBus and closes the screen on every path.
 */
package com.melnetec.cwqlds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.melnetec.superclean.bean.eventtypes.PayFailEvent;
import com.melnetec.superclean.bean.eventtypes.PaySuccessEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate; onNewIntent uses it without a null check, so it relies on onCreate having
     * run on this instance.
     */
    private IWXAPI wxApi = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         wxApi = WXAPIFactory.createWXAPI(this, "", false);
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return this delivery rather than the
        // one that created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type skip the switch and only close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                    //支付失败
                    Log.i("clean", "wepay:支付失败");
                    EventBus.getDefault().post(new PayFailEvent());
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消支付
                    Log.i("clean", "wepay:取消支付");
                    EventBus.getDefault().post(new PayFailEvent());
                    break;
                // This branch finishes and returns, so the finish call below runs only for the
                // other outcomes.
                case BaseResp.ErrCode.ERR_OK:
                    Log.i("clean", "wepay:支付成功");
                    EventBus.getDefault().post(new PaySuccessEvent());
                    this.finish();
                    return;
                // Error codes not listed above post no event at all.
                default:
                    break;
            }
        }

        finish();

    }
}
