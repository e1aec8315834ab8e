/*
 * Shows the outcome of a cleaning or speed-up action chosen by the "result_act" extra. It fills
 * the title and two highlighted summary lines from intent extras and saved preferences, reports
 * page analytics, and adds a ResultFragment into the container. For several actions it shows an
 * interstitial ad at once and queues another. Leaving through the back key or the back icon then
 * waits for the sticky ad event to say whether the queued ad loaded. readyToExit and adLoadResult
 * form a handshake: whichever arrives second, the exit request or the ad result, ends the page,
 * showing the ad first if it loaded.
 */
package com.melnetec.superclean.activity.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.ClickGuard;
import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_InterADShow;
import com.melnetec.superclean.utils.AdCacheManager;
import com.melnetec.superclean.utils.AdShowManager;
import com.melnetec.superclean.utils.CleanPrefs;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.SpanUtils;
import com.melnetec.superclean.utils.Utils_Event;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_fun_title)
    TextView tvFunTitle;
    @BindView(R.id.tv_fun_desc)
    TextView tvFunDesc;

    /**
     * Counts accepted back presses from both the key and the icon. Only the first one calls
     * handleBackPress, so exit logic and back analytics run once.
     */
    private int clickCount = 0;

    /**
     * Sets the action code and the native-ad flag but not result_fg_need_interest, so the fragment
     * receives false for it.
     */
    public static void start(Context c, int action, boolean isRealtimeLoadNative){
        Intent intent = new Intent(c, ResultActivity.class);
        intent.putExtra("result_act", action);
        intent.putExtra("result_is_realtime_load_native_ad", isRealtimeLoadNative);
        c.startActivity(intent);
    }

    /**
     * Reads pageName, so it must run after setupContent sets it; for an unknown action the name
     * stays empty.
     */
    private void showResultFragment() {
        int resultAct = getIntent().getIntExtra("result_act", 0);
        boolean isRealtimeLoadNative = getIntent().getBooleanExtra("result_is_realtime_load_native_ad", false);
        boolean isFgNeedInterest = getIntent().getBooleanExtra("result_fg_need_interest",false);
        ResultFragment fg = ResultFragment.newInstance(pageName, resultAct, isFgNeedInterest,isRealtimeLoadNative);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fg).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_normal_result;
    }

    /**
     * Resolved in initData before setupContent uses it for every highlight.
     */
    private int highlightColor;
    private String pageName = "";

    /**
     * Set when the user asks to leave on a page that waits for the ad result.
     */
    private boolean readyToExit;
    /**
     * Null until the ad event arrives. It is then true if "t201" loaded and false on its load
     * error.
     */
    private Boolean adLoadResult;
    // Exits once the interstitial load result is known; until then the ad event handler finishes.
    private void onPageReady(){
        readyToExit = true;
        if(adLoadResult!=null){
           if(adLoadResult){
               finishAfterAd();
           }else{
               finish();
           }
        }
    }
    private PrefsHelper cacheStore;
    @Override
    protected void initData() {
        ImmersionBar.with(this)
                .statusBarColorInt(ContextCompat.getColor(this,R.color.ColorGood))
                .navigationBarColor(R.color.color_f8f8f8)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .init();
        // Created before setupContent, which reads several saved values through it.
        cacheStore = new PrefsHelper(this);
        highlightColor = ContextCompat.getColor(this, R.color.ColorHighlight1);
        setupContent();
        showResultFragment();
    }

    /**
     * Each case sets pageName, the title and the two lines, and may replace the default analytics
     * names. The cases for 112, 113, 114, 121 and 122 first show a queued interstitial and then
     * queue a new one.
     */
    private void setupContent() {
        int action = getIntent().getIntExtra("result_act", 0);
        // Defaults kept when a case does not override them: no extra event, plus the
        // one-click-clean page and home events.
        String event = "",page_event = "one_click_clear_results_page",home_page_event = "home_page_one_click_clear_true";
        switch (action) {
            case 115:
                pageName = "红包加速结果页";
                tvTitle.setText("红包加速");
                // The highlight starts at 5, the length of the fixed prefix, so only the saved
                // value is colored. With the default, the text is "已提升手速20%" and "20%" is
                // highlighted.
                String descStr = "已提升手速" + cacheStore.getString("save_red_packet_speed_up","20%");
                SpannableStringBuilder descFsb = SpanUtils.highlight(descStr, 5, descStr.length(),highlightColor);
                tvFunTitle.setText(descFsb);
                tvFunDesc.setText("试试其他功能吧^-^");

                page_event = "red_quick_results_page";
                home_page_event = "home_red_quick_true";
                break;
            case 122:
                pageName = "垃圾清理结果页";

                Utils_Event.onEvent(Utils_Event.ONE_CLEAN_RUBBISH_RESULT);

                //展示插屏广告
                loadInterstitial();
                tvTitle.setText("一键清理");
                // The formatted size starts the text, so the highlight runs from 0 to the size
                // label's length.
                String cleanSize = CleanUtils.formatSizeLabel(this, CleanPrefs.getCurrentPhoneCleanSize(this));
                SpannableStringBuilder cleanFsb = SpanUtils.highlight(cleanSize + "垃圾已清理", 0, cleanSize.length(), highlightColor);
                tvFunTitle.setText(cleanFsb);

                // The percentage is printed with two decimals; for example, 12.345 becomes
                // "12.35".
                String deskC = "存储空间节省" +
                        String.format("%.2f", CleanPrefs.getTotalCleanRubbishPercent(this)) + "%"
                        +"，累计清理"+
                        CleanUtils.formatSizeLabel(this,CleanPrefs.getTotalCleanRubbish(this)) +"垃圾";
                tvFunDesc.setText(deskC);
                // Queues a "t201" interstitial for the exit path; its load outcome arrives later
                // as an ET_InterADShow event.
                showInterstitial();

                event = "home_page_storage_clean_true";

                break;
            case 120:
                pageName = "微信专清结果页";
                tvTitle.setText("微信清理");
                // -1 means no size extra was given, which shows the unsupported-version message
                // instead of a size.
                long size2 = getIntent().getLongExtra("size", -1);
                if(size2 == -1){
                    tvFunTitle.setText("暂不支持Android11版本哦");
                    tvFunDesc.setText("试试其他功能吧^-^");
                }else{
                    String wechatStr = "已清理"+CleanUtils.formatSizeLabel(this,size2);
                    SpannableStringBuilder wechatFsb = SpanUtils.highlight(wechatStr, 3, wechatStr.length(), highlightColor);
                    tvFunTitle.setText(wechatFsb);
                    tvFunDesc.setText("试试其他功能吧^-^");
                }

                page_event = "wechat_clean_results_page";
                break;
            case 116:
                pageName = "深度清理结果页";
                tvTitle.setText("深度清理");
                // Falls back to 1000 when no size extra is given.
                long size1 = getIntent().getLongExtra("size", 1000);
                String deepStr = "已清理"+CleanUtils.formatSizeLabel(this,size1);
                SpannableStringBuilder descFsb1 = SpanUtils.highlight(deepStr, 3, deepStr.length(), highlightColor);
                tvFunTitle.setText(descFsb1);
                tvFunDesc.setText("试试其他功能吧^-^");

                page_event = "deep_clean_results_page";
                break;
            case 121:
                pageName = "一键加速结果页";
                loadInterstitial();
                tvTitle.setText("一键加速");
                String desc3 = "运行速度已提升" + CleanPrefs.getPhoneBoostUpPercentValue(this) + "%";
                SpannableStringBuilder descFsb3 = SpanUtils.highlight(desc3, 7, desc3.length(), highlightColor);
                tvFunTitle.setText(descFsb3);
                String desc4 = "成功清理"+CleanPrefs.getPhoneBoostCleanAppSize(this)+"款软件";
                // Highlights only the count between the 4-character prefix and the 3-character
                // suffix. For example, "成功清理5款软件" has length 8, so the range is 4 to 5 and only
                // "5" is colored.
                SpannableStringBuilder descFsb4 = SpanUtils.highlight(desc4, 4, desc4.length()-3,highlightColor);
                tvFunDesc.setText(descFsb4);

                showInterstitial();
                home_page_event = "home_page_push_to_pass_true";
                event = "home_page_cleanram_true";
                page_event = "push_to_pass_results_page";
                break;
            case 114:
                pageName = "网络加速结果页";
                loadInterstitial();
                tvTitle.setText("网络加速");
                String desc = "当前网络已提升" + cacheStore.getInt("save_net_speed_up",20) + "%";
                //字体变色
                SpannableStringBuilder netFsb = SpanUtils.highlight(desc, 7, desc.length(), highlightColor);
                tvFunTitle.setText(netFsb);
                tvFunDesc.setText("网络通畅，告别卡顿");
                showInterstitial();
                page_event = "network_speed_up_results_page";
                home_page_event = "home_pange_network_speed_up_ture";
                break;
            case 112:
                pageName = "超强省电结果页";
                //展示插屏广告
                loadInterstitial();
                tvTitle.setText("超强省电");

                String desc2 = "延长待机时长"+cacheStore.getString("save_battery_more_time","30分钟");
                //字体变色
                SpannableStringBuilder descFsb2 = SpanUtils.highlight(desc2, 6, desc2.length(),highlightColor);


                tvFunTitle.setText(descFsb2);
                tvFunDesc.setText("电池已达到最佳状态");
                showInterstitial();

                page_event = "power_saving_results_page";
                home_page_event = "home_page_power_saving_true";
                event = "home_page_dump_energy_true";
                break;
            case 113:
                pageName = "手机降温结果页";
                //展示插屏广告
                loadInterstitial();
                tvTitle.setText("瞬间降温");
                String desc5 = "成功降温"+cacheStore.getInt("save_temper_num",3)+"℃";
                SpannableStringBuilder descFsb5 = SpanUtils.highlight(desc5, 4,desc5.length(), highlightColor);
                tvFunTitle.setText(descFsb5);
                DebugTrace.log("getTemperatureOverTime2 === "+cacheStore.getString("save_temper_time","40S"));
                // Both the log line and the description fall back to "40S" when no time was saved.
                tvFunDesc.setText(cacheStore.getString("save_temper_time","40S")+"后达到最佳降温效果");
                showInterstitial();

                page_event = "instant_cooling_results_page";
                home_page_event = "home_page_instant_cooling_true";
                event = "home_page_battery_cooling_true";
                break;
            // Unknown codes, including 0 when the extra is missing, get generic text and keep the
            // default event names.
            default:
                tvTitle.setText("清理大师");
                tvFunTitle.setText("手机干干净净");
                tvFunDesc.setText("试试其他功能吧^-^");
                break;
        }

        // Only cases 122, 121, 112 and 113 set event, so other pages report just the home and page
        // events.
        if (!TextUtils.isEmpty(event)) {
            Utils_Event.onEvent(event);
        }
        Utils_Event.onEvent(home_page_event);

        //展示页面上报
        Utils_Event.onEvent(page_event);
    }
    /**
     * Queues a load of the "t201" interstitial for later display rather than showing it.
     */
    private void showInterstitial(){
        AdCacheManager.getInstance().loadInterstitialToQueue(this, "t201");
    }

    /**
     * Shows the queued "t201" interstitial and finishes only when the ad is closed.
     */
    private void finishAfterAd(){
        AdCacheManager.getInstance().showInterstitialFromQueue(this, "t201", new AdShowManager.AdCloseListener() {
            @Override
            public void onClose(boolean isBrushEcpm) {
                finish();
            }
        });
    }

    /**
     * Shows a queued "t201" interstitial right away with no close callback, so the page stays open
     * after the ad.
     */
    private void loadInterstitial() {
        AdCacheManager.getInstance().showInterstitialFromQueue((Activity) this, "t201", (AdShowManager.AdCloseListener) null);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return super.dispatchKeyEvent(event);
            }
            if(ClickGuard.isAllowedSecondaryClick()){
                clickCount++;
                if(clickCount==1){
                    handleBackPress();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Pages that showed interstitials wait for the ad result through onPageReady; all other pages
     * finish at once.
     */
    private void handleBackPress(){
        reportBackEvent();
        final int action = getIntent().getIntExtra("result_act", 0);
        switch (action) {
            case 121:
            case 122:
            case 112:
            case 113:
            case 114:
                onPageReady();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Overwritten by reportBackEvent for matching actions; 121 and 122 also set a sub-page code.
     */
    private String subPageCode = "f14", pageCode = "f14";
    /**
     * Maps the action to its back-click event name. Unknown actions report the same home event
     * that setupContent uses by default, and 122 reports one extra event first.
     */
    private void reportBackEvent() {
        int action = getIntent().getIntExtra("result_act", 0);
        String event;
        switch (action) {
            case 121:
                pageCode = "f14";
                subPageCode = "f14_2";
                event = "push_to_pass_results_page_click_back";
                break;
            case 114:
                pageCode = "f19";
                event = "network_speed_up_results_page_click_back";
                break;
            case 116:
                pageCode = "f33";
                event = "deep_clean_results_page_click_back";
                break;
            case 122:
                pageCode = "f14";
                subPageCode = "f14_1";
                Utils_Event.onEvent(Utils_Event.ONE_CLEAN_RUBBISH_RESULT_BACK);
                event = "one_click_clear_results_page_click_back";
                break;
            case 120:
                pageCode = "f27";
                event = "wechat_clean_results_page_click_back";
                break;
            case 113:
                pageCode = "f16";
                event = "instant_cooling_results_page_click_back";
                break;
            case 115:
                pageCode = "f4";
                event = "red_quick_results_page_click_back";
                break;
            case 112:
                pageCode = "f15";
                event = "power_saving_results_page_click_back";
                break;
            default:
                event = "home_page_one_click_clear_true";
                break;
        }
        Utils_Event.onEvent(event);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The icon shares clickCount with the back key, so a key press followed by a tap
                // still exits only once.
                if(!ClickGuard.isAllowedSecondaryClick()){
                    return;
                }
                clickCount++;
                if(clickCount==1){
                    handleBackPress();
                }
                break;
        }
    }

    /**
     * Because the subscription is sticky, an ad result posted before this activity subscribed is
     * still delivered on the main thread. Removing it afterwards drops it from EventBus's sticky
     * store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventShowAD(ET_InterADShow event) {
        Utils_Event.onEvent("clean_video_show");
        EventBus.getDefault().removeStickyEvent(event);
        // Any other ad id leaves adLoadResult unchanged, so an exit request keeps waiting.
        if(event.getAdId().equals("t201")){
            adLoadResult = true;
            if(readyToExit){
                finishAfterAd();
            }
        }else if(event.getAdId().equals("t201AD_LOAD_ERROR")){
            adLoadResult = false;
            if(readyToExit){
                finish();
            }
        }
    }
}
