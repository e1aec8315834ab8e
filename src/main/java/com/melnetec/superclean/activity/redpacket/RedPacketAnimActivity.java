/*
 * Shows a looping red-packet Lottie animation, saves when it ran, and after 1.5 seconds posts a
 * red-packet clean event and opens ResultActivity with action 115. The back key is swallowed while
 * the animation plays. The activity finishes itself when it is restarted, so coming back to it
 * leads straight out again.
 */
package com.melnetec.superclean.activity.redpacket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.Utils_Event;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 *  红包加速动画
 */
public class RedPacketAnimActivity extends BaseActivity {

    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.lottie_anim)
    LottieAnimationView lottieAnimationView;

    /**
     * Runs once on a Timer background thread after 1500 ms. The event is posted before the result
     * page starts. The extras make ResultActivity show its red-packet case (115) and pass true as
     * the fragment's need-interest flag.
     */
    private void scheduleResultPage(){
        Timer countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_RED_PACKET));
                Intent intent = new Intent(RedPacketAnimActivity.this, ResultActivity.class);
                intent.putExtra("result_act", 115);
                intent.putExtra("result_fg_need_interest",true);
                startActivity(intent);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, 1500);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_red_packet_anim;
    }
    @Override
    protected void initData() {
        ImmersionBar.with(this)
                .barColorInt(ContextCompat.getColor(this, R.color.color_21))
                .fitsSystemWindows(true)
                .init();
        // Saves the launch time in milliseconds under this key each time the screen opens.
        new PrefsHelper(this).putValue("clean_time_red_packet", System.currentTimeMillis());
        lottieAnimationView.setImageAssetsFolder(("images"));
        // The animation file is loaded from assets, and the images it references are taken from
        // the "images" assets folder set just above.
        lottieAnimationView.setAnimation("red_package.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
        scheduleResultPage();
        Utils_Event.onEvent("red_quick_during");
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both down and up, so the 1.5 s delay cannot be cut short.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user returns to this screen, for example from the result page, so the
        // finished animation is closed instead of shown again.
        finish();
    }
}
