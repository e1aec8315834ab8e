/*
 * Runs an animated network speed scan on a dial and opens the result screen only after two things
 * have happened: the needle animation has reached its end, and the interstitial placement "t201"
 * has reported that it was shown or failed to load. The animation callback and the sticky EventBus
 * subscriber share the scanFinished and adShown flags, and whichever of them sees its event second
 * calls jumpToResult. The back key is swallowed during the scan, and coming back to the activity
 * after it was stopped closes it.
 */
package com.melnetec.superclean.activity.netspeed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.eventtypes.ET_InterADShow;
import com.melnetec.superclean.customview.NetSpeedDialPlateView;
import com.melnetec.superclean.utils.AdCacheManager;
import com.melnetec.superclean.utils.RandomUtils;
import com.melnetec.superclean.utils.Utils_Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetSpeedScanActivity extends BaseActivity {

    @BindView(R.id.nsdpv_plate)
    NetSpeedDialPlateView nsdpvPlate;
    @BindView(R.id.tv_net_percent)
    TextView tvNetPercent;
    @BindView(R.id.tv_net_speed)
    TextView tvNetSpeed;

    private boolean scanFinished;
    /**
     * A Boolean rather than a boolean, so null means no ad outcome has arrived yet; true is shown
     * and false is a load error, and navigation only checks that it is non-null.
     */
    private Boolean adShown;

    @Override
    protected int getLayoutId() {
        return R.layout.act_net_speed_scan;
    }

    @Override
    protected void initData() {
        Utils_Event.onEvent("network_speed_up_during");

        AdCacheManager.getInstance().preloadNativeExpress(this, "l305");
        AdCacheManager.getInstance().loadInterstitialToQueue(this, "t201");

        PrefsHelper prefsHelper = new PrefsHelper(this);
        prefsHelper.putValue("clean_time_net_speed", System.currentTimeMillis());
        // Defaults to 30 when nothing is saved; the stored int becomes the float end value of the
        // needle and the scale for the percent text.
        float saveSpeed = prefsHelper.getInt("save_net_speed_up", 30);
        nsdpvPlate.animateNeedle(0, 100f, saveSpeed, new NetSpeedDialPlateView.ProgressListener() {
            @Override
            public void onProgress(float progress) {
                // The decimal part is cut off, not rounded: with saveSpeed 30 and progress 0.5
                // this gives "15.0" and then "15".
                String percentStr = String.valueOf(saveSpeed * progress);
                String substring = percentStr.substring(0, percentStr.indexOf("."));
                if (tvNetPercent != null) tvNetPercent.setText(substring + "%");

                // The speed text is a random value plus the current progress, formatted to one
                // decimal place.
                String format = String.format("%.1f", RandomUtils.randomAlpha() + progress);
                if (tvNetSpeed != null) {
                    tvNetSpeed.setText("现在网速" + format + "Mbps");
                    // The end of the animation; the ET_Clean net-speed event is posted here before
                    // the flag is set.
                    if (progress >= 1) {
                        Log.i("wwl", "现在网速" + format + "Mbps");
                        EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_NET_SPEED));
                        scanFinished = true;
                        // If the ad outcome is already known, this callback is the second event
                        // and navigates itself; otherwise onEventShowAD does it when the outcome
                        // arrives.
                        if (adShown != null) {
                            jumpToResult();
                        }
                    }
                }
            }
        });
    }

    /**
     * Unregisters before starting the result screen so that a later ad event cannot launch it a
     * second time; finish removes the scan from the back stack.
     */
    private void jumpToResult() {
        EventBus.getDefault().unregister(this);
        Intent intentResult = new Intent(this, ResultActivity.class);
        intentResult.putExtra("result_act", 114);
        intentResult.putExtra("result_fg_need_interest", true);
        startActivity(intentResult);
        finish();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key so the scan cannot be left half done.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sticky, so an ad outcome posted before this activity registered is still delivered; it is
     * removed at once so it is not handed to later subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventShowAD(ET_InterADShow event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getAdId().equals("t201")) {
            adShown = true;
            if (scanFinished) {
                jumpToResult();
            }
        } else if (event.getAdId().equals("t201" + "AD_LOAD_ERROR")) {
            adShown = false;
            if (scanFinished) {
                jumpToResult();
            }
        }
    }

    /**
     * If the activity is returned to after being stopped, it closes instead of showing a stale
     * scan.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }
}
