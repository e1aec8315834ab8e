/*
 * Runs the startup screen: it resets the per-day clean counters when the last clean finished on
 * another calendar day, makes the window full screen, then either shows the privacy dialog or,
 * once consent is stored, signs the user in, uploads channel config and loads a splash ad. The ad
 * request and a 3-second timer race through the shared fields splashResponse, adLoaded,
 * adLoadError and delayElapsed, so whichever finishes second shows the ad or schedules an exit.
 * inBackground, set in onStop, defers exits while hidden to onResume. Every exit path ends in
 * finishWithDelay, which posts goToMain.
 */
package com.melnetec.superclean.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ClickGuard;
import com.common.android.library_common.util_common.CommonUtils;
import com.common.android.library_common.util_common.DialogStyle;
import com.common.android.library_common.util_common.NetworkUtils;
import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.Utils_CustomDialog;
import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.InterstitialAdListener;
import com.melnetec.superclean.activity.ads.SplashAdListener;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.setting.HtmlWebActivity;
import com.melnetec.superclean.net.api.ConfigRequests;
import com.melnetec.superclean.api.service.ServiceApi;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_LaunchLogic;
import com.melnetec.superclean.bean.my.BN_Person;
import com.melnetec.superclean.customview.CountDownHelper;
import com.melnetec.superclean.customview.PrivacyDialog;
import com.melnetec.superclean.customview.PrivacyDialogListener;
import com.melnetec.superclean.pay.bean.UserEntity;
import com.melnetec.superclean.utils.AdCacheManager;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.DateUtils;
import com.melnetec.superclean.utils.JsonUtil;
import com.melnetec.superclean.utils.SpUtils;
import com.melnetec.superclean.utils.ThirdSdkUtils;
import com.melnetec.superclean.utils.Utils_Event;
import com.google.gson.Gson;
import com.qb.adsdk.AdLoader;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.AdSlotParams;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.report.Properties;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchActivity extends AC_Base {

    /**
     * Shared blank value passed wherever the ad and web helpers take a string argument, and used
     * as the default for missing preference strings.
     */
    public static final String emptyText = "";
    private static final String TAG = LaunchActivity.class.getSimpleName();
    /** 全屏标志 */
    private final static int fullScreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
    /** 广告总超时：5 秒 */
    private static final int adTimeout = 5000;
    protected boolean extraFlag;
    private PrefsHelper appSpStore = null;
    /**
     * Preference file "USER_INFO" holding the passport id, token and creation time written after
     * login and read to skip a new login.
     */
    private PrefsHelper userInfoStore;

    private long startTime;


    private CountDownHelper countDownTimer;
    /**
     * Created on the main thread during construction, so the runnables posted here (delayed splash
     * start, the final jump to MainActivity) run on the UI thread.
     */
    private Handler handler2 = new Handler();
    private ProgressBar progressBar;
    private ObjectAnimator progressAnimator;
    private FrameLayout adContainer;

    /** 广告是否已加载成功 */
    private boolean adLoaded = false;
    /**
     * True when the launching intent carries "extra_launch_flag"; then a user without a stored
     * passport id is logged in before the splash ad is requested.
     */
    private boolean delayLoadAd = false;
    /** 标记广告加载失败：onError 中置 true，广告展示后置 false */
    private boolean adLoadError = false;
    /** 是否已过了 3 秒展示判定点 */
    private boolean delayElapsed = false;
    /** 保存 onLoaded 回来的广告响应，到 3 秒时使用 */
    private AdSplashResponse splashResponse = null;
    /**
     * Time the splash request started; the show paths use it to keep at least 500 ms between
     * request and display.
     */
    private long adRequestTime;



    @Override
    public void onCreate(Bundle bundle) {
        // requestWindowFeature only takes effect before a content view is set, so it runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(bundle);

        // When the system only brought an existing task to the front, this extra launch instance
        // closes at once and the running screen stays as it is.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        startTime = System.currentTimeMillis();

        appSpStore = new PrefsHelper(this, "sugarBean");

        // 0 means no clean has been recorded yet, so nothing is reset. Otherwise both times are
        // formatted with the same date pattern; e.g. a clean finished yesterday yields a different
        // date string than today, so the completion count and the speed, red-package and video
        // timestamps are zeroed for the new day.
        long cleanCompleteTime = appSpStore.getLong(SpKeys.cleanCompleteTimeKey,0L);
        if (0 != cleanCompleteTime){
            try {
                String cleanCompleteDate=DateUtils.formatDate(new Date(cleanCompleteTime),DateUtils.datePattern);
                String nowDate=DateUtils.formatDate(new Date(startTime),DateUtils.datePattern);
                if (!nowDate.equals(cleanCompleteDate)) {
                    appSpStore.putValue(SpKeys.cleanCompleteCountKey, 0);
                    appSpStore.putValue(SpKeys.cleanSpeedTimeKey, 0L);
                    appSpStore.putValue(SpKeys.cleanRedpackageTimeKey, 0L);
                    appSpStore.putValue(SpKeys.cleanVideoTimeKey, 0L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DialogStyle style = new DialogStyle.DialogStyleBuilder(App.getInstance())
                .setBackgroundColor(android.R.color.white)
                .setTitleColor(R.color.color_01)
                .setIconAlert(android.R.drawable.ic_dialog_alert)
                .setIconInfo(android.R.drawable.ic_dialog_info)
                .setButtonColor(R.color.color_02)
                .setMessageColor(R.color.color_01)
                .build();

        Utils_CustomDialog.getInstance(App.getInstance()).setDialogConfig(style);

        setContentView(R.layout.ac_launch);
        // Registered here and unregistered in onDestroy; it lets an ET_LaunchLogic finish event
        // close this screen.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        adContainer = findViewById(R.id.frame_ad_container);
        delayLoadAd = getIntent().getBooleanExtra("extra_launch_flag",false);
        Log.i("DelayLoadAdTag",delayLoadAd+"");

        userInfoStore = new PrefsHelper(this, "USER_INFO");

        // From Android 9 the window also lays out into the display cutout, and the navigation bar
        // is hidden in immersive mode with a translucent navigation flag.
        getWindow().setFlags(fullScreenFlag, fullScreenFlag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(attributes);
            //让应用主题内容占据整个刘海屏区域
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }


        // Without stored consent nothing network- or SDK-related starts until the dialog's onAgree
        // runs. With consent, a delayed-load launch and an empty passport id take the login-first
        // path, and every other case requests the splash ad right away.
        privacyAgreed = appSpStore.getBoolean("AGREE_PRIVATE_FLAG",false);
        if (!privacyAgreed){
            showPrivacyDialog();
        }else{
            loadUserInfoAndSignIn();
            reportChannel();
            if (delayLoadAd){
                String userId =  userInfoStore.getString("S_USER_PASSPORTID", emptyText);
                if (TextUtils.isEmpty(userId)){
                    signInAndStart();
                }else {
                    startSplash();
                }
            }else{
                startSplash();
            }
        }

        //页面加载日志
        Utils_Event.onEvent("start_page_loading");
        //页面展示日志
        Utils_Event.onEvent("start_page_show");
        Map<String,String> attrs=new HashMap<>();
        if (delayLoadAd){
            attrs.put("source","");
        }else {
            attrs.put("source","");
        }

        //主页初始化-页面展示
        Utils_Event.onEvent("home_page_show",attrs);

        progressBar = findViewById(R.id.launch_progress_bar);
        // 进度条从 0 到 100 的动画，时长与广告总超时时间相同
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        progressAnimator.setInterpolator(new DecelerateInterpolator()); // 由快到慢
        progressAnimator.setDuration(adTimeout);
        progressAnimator.start();
    }



    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Cancelled here so a countdown cannot reach onFinish and navigate after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ET_LaunchLogic event) {
        // Only the finish-page task id closes the screen; other task ids are ignored.
        if (event.taskId == ET_LaunchLogic.TASKID_FINISH_PAGE) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press so the user cannot leave the startup screen while it decides
        // where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1024 clears the background flag that the permission dialog's onStop set,
        // then requests the splash ad if consent was recorded in this field.
        if (requestCode == 1024) {
            inBackground = false;
            if (privacyAgreed){
                startSplash();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //页面展示日志
        Utils_Event.onEvent("start_page_show");

        // When the user returns after an ad already loaded, the splash's own dismiss callback was
        // ignored while hidden, so the screen goes straight to the main page instead.
        if (inBackground) {
            // 从后台返回时，若广告已加载成功则直接进入首页
            if (adLoaded) {
                finishWithDelay(false);
            }
        }
        inBackground = false;
    }

    private boolean skipped;
    private boolean inBackground;
    @Override
    protected void onStop() {
        super.onStop();
        //页面退出日志
        Utils_Event.onEvent("start_page_exit");

        // Marks the screen hidden so ad dismiss callbacks skip navigation and onResume can take
        // over; the countdown is paused so it does not expire unseen.
        inBackground = true;
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }


    /**
     * Hides the bar and its title and stops the animation; called once the splash ad is on screen.
     */
    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        findViewById(R.id.launch_progress_title).setVisibility(View.INVISIBLE);
        progressAnimator.cancel();
    }

    /**
     * On success the user entity is stored as JSON under "user_info" and handed to
     * CleanDataManager; failures are ignored.
     */
    private void loadUserInfo() {
        ServiceApi.getUserInfo(this,
                new HttpObserver<UserEntity>(this) {
                    @Override
                    protected void onFailure(BN_Exception e) {
                    }

                    @Override
                    protected void onSuccess(UserEntity data) {
                        SpUtils.getDefault().putString("user_info", JsonUtil.toJson(data));
                        CleanDataManager.getInstance().setUserEntity(data);
                    }
                }, false, lifecycleSubject);
    }

    /**
     * Starts MainActivity and then finishes this screen, so back from the main page does not
     * return here.
     */
    private void goToMain(){
        goToMainActivity();
        finish();
    }

    private void reportChannel(){
        // Sends the UMENG_CHANNEL meta-data value, the ad SDK version and the device id; the JSON
        // reply is saved whole into the ad config preference file, while a failure leaves the
        // previously saved config in place.
        ConfigRequests.requestControlConfig(this,
                CommonUtils.getMetaDataString(this, "UMENG_CHANNEL"),
                "",
                AdSdk.getInstance().getSdkVersion(),
                CommonUtils.getDeviceId(AppContext.getContext()), "", new
                        HttpObserver<com.google.gson.JsonElement>(this) {
                            @Override
                            protected void onFailure(BN_Exception e) {

                            }



                            @Override
                            protected void onSuccess(com.google.gson.JsonElement data) {
                                PrefsHelper mConfigStore = new PrefsHelper(AppContext.getContext(), SpKeys.adFileName);
                                Gson gson=new Gson();
                                String str=gson.toJson(data);
                                mConfigStore.putValue(SpKeys.adFileContent, str);
                            }
                        },false, null);
    }

    private void startSplash(){
        loadSplashAd();
    }

    /**
     * Loads the app config map after sign-in; success stores it as JSON under "SP_APP_CONFIG_KEY"
     * and in CleanDataManager, failure only shows the error text.
     */
    private void fetchAppConfig(){
        ServiceApi.loadAppConfig(this,
                new HttpObserver<Map<String, String>>(this) {
                    @Override
                    protected void onFailure(BN_Exception e) {
                        ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
                    }

                    @Override
                    protected void onSuccess(Map<String,String> data) {
                        String str = new Gson().toJson(data);
                        appSpStore.putValue("SP_APP_CONFIG_KEY", str);
                        CleanDataManager.getInstance().setConfigJson(str);
                    }

                }, false, lifecycleSubject);
    }


    /**
     * Read from "AGREE_PRIVATE_FLAG" in onCreate; the dialog's onAgree writes the preference but
     * not this field.
     */
    private boolean privacyAgreed;

    /** 加载开屏广告，3 秒判定点之后才展示 */
    private void loadSplashAd() {
        try {
            String slotKey = SpKeys.slotKey06;
            adRequestTime = System.currentTimeMillis();
            boolean cfgOk = privacyAgreed;
            // With no network the request is skipped; the two AdCacheManager calls still run, then
            // the screen leaves for the main page after 3000 ms.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Log.i("DelayLoadAdTag","no network");
                showLoading();
                hideLoading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithDelay(false);
                    }
                },3000);
                return;
            }
            Log.i("DelayLoadAdTag","start load splash ad");
            showLoading();
            AdSlotParams adSlotParams = AdSlotParams.builder().timeout(adTimeout).build();
            // The load and the 3-second timer below can finish in either order. If onLoaded comes
            // first it only stores the response and the timer shows it; if the timer comes first,
            // onLoaded sees delayElapsed and shows it itself.
            AdLoader.loadSplash(activity, slotKey, adSlotParams, new AdLoadListener<AdSplashResponse>() {
                @Override
                public void onLoaded(AdSplashResponse response) {
                    splashResponse = response;
                    Log.i("DelayLoadAdTag","splash ad onLoaded");
                    hideLoading();
                    adLoaded = true;
                    if (splashResponse!=null && delayElapsed){
                        Log.i("DelayLoadAdTag","splash ad onLoaded can show");
                        // Keeps at least 500 ms between request and display: e.g. a response 3200
                        // ms after the request shows at once, one after 300 ms waits another 500
                        // ms.
                        boolean has500ms = System.currentTimeMillis() - adRequestTime > 500;
                        if (!has500ms){
                            new Handler().postDelayed(()->showSplashAd(),500);
                        }else{
                            showSplashAd();
                        }

                    }

                }

                @Override
                public void onError(String slotId, int code, String msg) {
                    // Before the 3-second point only the flag is set and the timer handles the
                    // exit. After it, a timeout code leaves at once, while any other error clears
                    // the timer's pending exit and leaves after 2000 ms on errorHandler.
                    adLoadError = true;
                    Log.i("DelayLoadAdTag","load splash ad onError:" + code);
                    if (delayElapsed){
                        hideLoading();
                        if (code == Err.AD_PHY_TIMEOUT.code){
                            Log.i("DelayLoadAdTag","load splash ad onError time out");
                            finishWithDelay(false);
                        }else{
                            timeoutHandler.removeCallbacksAndMessages(null);
                            errorHandler.postDelayed(() -> {
                                Log.i("DelayLoadAdTag","load splash ad onError delay 2s finish");
                                finishWithDelay(false);
                            }, 2000);
                        }
                    }
                }
            });

            // Sets delayElapsed so later load callbacks act directly; shows a response that
            // already arrived; after an earlier error, drops any exit pending on errorHandler and
            // leaves 2000 ms later on timeoutHandler.
            new Handler().postDelayed(()->{
                delayElapsed = true;
                Log.i("DelayLoadAdTag","load splash ad delay 3s finish");
                if (splashResponse!=null){
                    Log.i("DelayLoadAdTag","load splash ad success");
                    boolean has500ms = System.currentTimeMillis() - adRequestTime > 500;
                    if (!has500ms){
                        new Handler().postDelayed(()->showSplashAd(),500);
                    }else{
                        showSplashAd();
                    }
                }
                if (adLoadError){
                    Log.i("DelayLoadAdTag","check load splash ad error");
                    errorHandler.removeCallbacksAndMessages(null);
                    hideLoading();
                    timeoutHandler.postDelayed(() -> {
                        Log.i("DelayLoadAdTag","check load splash ad error delay 2s finish");
                        finishWithDelay(false);

                    }, 2000);
                }
            },3000);
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            finishWithDelay(false);
        }
    }
    /**
     * Two separate handlers let the error path and the timer path each cancel the other's pending
     * 2-second exit with removeCallbacksAndMessages(null) without touching other posted work.
     */
    private Handler timeoutHandler = new Handler();
    private Handler errorHandler = new Handler();

    /**
     * Without network it goes to the main page at once. Close and show errors also go there; the
     * countdown starts when the interstitial appears.
     */
    private void showInterstitialAd(){

        if (!NetworkUtils.isNetworkAvailable(this)){
            finishWithDelay(false);
            return;
        }

        AdManager.showInterstitialSimple(this, !privacyAgreed?emptyText:emptyText,new InterstitialAdListener() {
            @Override
            public void close() {
                super.close();
                finishWithDelay(false);
            }

            @Override
            public void onAdDismiss() {
                super.onAdDismiss();
                // A dismiss after the countdown already finished (skipped) or while hidden does
                // nothing, so the main page is not opened twice or from the background.
                if (skipped||inBackground) {
                    return;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithDelay(false);
                    }
                },200);
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                startCountDown();
            }

            @Override
            public void onAdShowError(int code, String errorMsg) {
                super.onAdShowError(code, errorMsg);
                finishWithDelay(false);
            }
        });
    }

    /**
     * Only asks AdCacheManager to queue a home interstitial; no view is shown here.
     */
    private void showLoading(){
         AdCacheManager.getInstance().loadHomeInterstitialToQueue(this, emptyText);
    }

    /**
     * Only asks AdCacheManager to load a native express ad; nothing is hidden here.
     */
    private void hideLoading(){
         AdCacheManager.getInstance().loadNativeExpressWithEvent(this, emptyText);
    }

    private void showPrivacyDialog() {
        Utils_Event.onEvent("privacy_policy_view");
        PrivacyDialog privacyDialog = new PrivacyDialog(activity, new PrivacyDialogListener() {
            @Override
            public void onDisagree() {
                //不同意
                CleanDataManager.sInitialized = false;
                Utils_Event.onEvent("startpage_button_no");

                finish();
            }

            @Override
            public void onAgree() {
                // 快速点击后的次级点击提示为false时，点击同意按钮结果不响应，保持弹窗显示
                if(!ClickGuard.isAllowedSecondaryClick()) {
                    return;
                }

                // Consent is persisted first, then the crash, analytics and reporting SDKs start
                // with the channel. The ad SDK is initialised before startSplash because
                // loadSplashAd requests through AdLoader right away.
                appSpStore.putValue("AGREE_PRIVATE_FLAG", true);
                CleanDataManager.sInitialized = true;
                String channel = CommonUtils.getMetaDataString(getApplicationContext(), "UMENG_CHANNEL");
                ThirdSdkUtils.initBugly(LaunchActivity.this,channel);
                App.getInstance().initTalkingData();
                ThirdSdkUtils.initUmeng(LaunchActivity.this,channel);
                ThirdSdkUtils.initQbReporter(channel,true);
                Utils_Event.onEvent(Utils_Event.PRIVACY_POLICY_AGREE);
                reportChannel();
                App.getInstance().initAdSdk(channel );
                loadUserInfoAndSignIn();
                startSplash();
            }

            @Override
            public void onEulaClick() {
                Utils_Event.onEvent("startpage_button_eula");
                HtmlWebActivity.start(
                        activity,
                        emptyText,
                        "https://www.protocol-host.example/protocol/app/user.html");
            }

            @Override
            public void onPrivacyClick() {
                Utils_Event.onEvent("startpage_button_privacy");
                HtmlWebActivity.start(
                        activity,
                        emptyText,
                        "https://www.protocol-host.example/protocol/app/privacy.html");
            }
        });
        privacyDialog.show();
    }

    /** 结束启动页，进入首页 */
    private void finishSplash() {
        this.finishWithDelay(false);
    }

    /** 展示已加载的开屏广告，无广告时直接进入首页 */
    private void showSplashAd() {
        Log.i("DelayLoadAdTag","splash ad response is null " + (splashResponse == null));
        if (splashResponse != null) {
            // The ad draws into adContainer; the listener decides when the screen leaves.
            splashResponse.show(adContainer, new SplashAdListener() {
                @Override
                public void onAdClick() {
                    super.onAdClick();
                }

                @Override
                public void onAdDismiss() {
                    super.onAdDismiss();
                    // While hidden the dismiss is ignored; onResume sees adLoaded and navigates
                    // when the user comes back.
                    if (inBackground) return;
                    finishSplash();
                }

                @Override
                public void onAdShow() {
                    super.onAdShow();

                    Log.i("DelayLoadAdTag","splash ad onAdShow");
                    // Clearing delayElapsed and adLoadError keeps a late load or error callback
                    // from scheduling another exit while the ad is on screen.
                    delayElapsed = false;
                    adLoadError = false;
                    hideProgress();
                    // Fades the container in only when it is not already fully opaque.
                    if (adContainer.getAlpha() != 1) adContainer.animate().alpha(1).start();
                }

                @Override
                public void onAdShowError(int code, String m) {
                    super.onAdShowError(code, m);
                    Log.i("DelayLoadAdTag","splash ad onAdShowError:" + m);

                    // A failed show still leaves the screen, after 2000 ms.
                    new Handler().postDelayed(()->finishSplash(),2000);
                }
            });
        } else {
            this.finishSplash();
        }
    }

    private void startCountDown() {
        TextView tv = (TextView) findViewById(R.id.tvCountDown);
        tv.setVisibility(View.VISIBLE);
        // Runs 3000 ms in 1000 ms ticks. The label rounds the remaining time up: e.g. 2400 ms
        // shows 2400/1000 + 1 = 3 and 400 ms shows 1.
        countDownTimer = new CountDownHelper(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()){
                    tv.setText(millisUntilFinished / 1000 + 1 + "");
                }else {
                    if (countDownTimer!=null) countDownTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                // Set before navigating so a dismiss callback arriving afterwards returns early
                // instead of opening the main page a second time.
                skipped = true;
                Activity lastActivity = App.instance.lastActivity;
                // Without a recorded last activity the screen leaves at once; otherwise that
                // activity is closed first and the jump to the main page waits 200 ms.
                if (lastActivity == null) {
                    finishWithDelay(false);
                    return;
                }
                lastActivity.finish();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithDelay(false);
                    }
                },200);

            }
        };
        countDownTimer.start();
    }

    private void goToMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // "fromSplash" tells MainActivity that it was opened from this startup screen.
        intent.putExtra("fromSplash", true);
        startActivity(intent);
    }

    protected void loadUserInfoAndSignIn() {
        
        String userId =  userInfoStore.getString("S_USER_PASSPORTID", emptyText);
        String createUserTime =  userInfoStore.getString("CREATE_USER_TIME", emptyText);
       //已有用户创建时间时直接自动登录
        if(!TextUtils.isEmpty(createUserTime) ) {
            
            AdSdk.getInstance().setAppChannel(userId);
            //请求参数添加 userCreateTime
            Map<String, String> map = new HashMap<>();
            map.put("userCreateTime", createUserTime);
            AdSdk.getInstance().setExtras(new HashMap<>(map));
            MobclickAgent.onProfileSignIn(userId);
            fetchAppConfig();
            return;
        }
        
        // On failure only a toast appears. On success uid, token and creation time are stored so
        // the next launch takes the shortcut above, the uid is set on the ad SDK, analytics and
        // reporter, and app config is fetched.
        ServiceApi.login(this,
                new HttpObserver<BN_Person>(this) {
                    @Override
                    protected void onFailure(BN_Exception e) {
                        ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
                    }

                    @Override
                    protected void onSuccess(BN_Person data) {
                        userInfoStore.putValue("S_USER_PASSPORTID",data.getUid());
                        userInfoStore.putValue("S_USER_TOKEN",data.getToken());
                        userInfoStore.putValue("CREATE_USER_TIME",data.getCreateTime());
                    
                        MobclickAgent.onProfileSignIn(data.getUid());
                        
                        Properties.setProperty("", data.getUid());
                        AdSdk.getInstance().setAppChannel(data.getUid());
                        //请求参数添加 userCreateTime
                        
                        Map<String, String> map = new HashMap<>();
                        map.put("userCreateTime",  data.getCreateTime());
                        AdSdk.getInstance().setExtras(new HashMap<>(map));
                        MobclickAgent.onProfileSignIn(data.getUid());
                        fetchAppConfig();
                    }
                }, false, lifecycleSubject);
    }
    
    protected void signInAndStart() {
        
        String userId =  userInfoStore.getString("S_USER_PASSPORTID", emptyText);
        String createUserTime =  userInfoStore.getString("CREATE_USER_TIME", emptyText);
        //已有用户创建时间时直接自动登录
        if(!TextUtils.isEmpty(createUserTime)) {

            AdSdk.getInstance().setAppChannel(userId);
            //请求参数添加 userCreateTime
            Map<String, String> map = new HashMap<>();
            map.put("userCreateTime", createUserTime);
            AdSdk.getInstance().setExtras(new HashMap<>(map));
            MobclickAgent.onProfileSignIn(userId);
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSplash();
                }
            },1000);
            return;
        }

        // Without network no login is tried and the screen goes straight to the main page.
        if (!NetworkUtils.isNetworkAvailable(this)){
            finishWithDelay(false);
            return;
        }

        ServiceApi.login(this,
                new HttpObserver<BN_Person>(this) {
                    @Override
                    protected void onFailure(BN_Exception e) {
                        // Shows the error text in place of the progress title and bar, then leaves
                        // for the main page.
                        View progressTitle = findViewById(R.id.launch_progress_title);
                        if (progressTitle!=null) progressTitle.setVisibility(View.INVISIBLE);
                        TextView errorTv = findViewById(R.id.launch_error);
                        if (errorTv!=null)errorTv.setText(e.getErrorDesc());
                        if (progressBar!=null) progressBar.setVisibility(View.INVISIBLE);
                        ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
                        finishWithDelay(false);
                    }

                    @Override
                    protected void onSuccess(BN_Person data) {
                      
                        MobclickAgent.onProfileSignIn(data.getUid());
                       
                        userInfoStore.putValue("S_USER_PASSPORTID",data.getUid());
                        userInfoStore.putValue("S_USER_TOKEN",data.getToken());
                        userInfoStore.putValue("CREATE_USER_TIME",data.getCreateTime());
                     
                        AdSdk.getInstance().setAppChannel(data.getUid());
                        //请求参数添加 userCreateTime
                     
                        Map<String, String> map = new HashMap<>();
                        map.put("userCreateTime",  data.getCreateTime());
                        AdSdk.getInstance().setExtras(new HashMap<>(map));
                        // The splash request starts only after the user id and creation time are
                        // saved and set on the ad SDK.
                        startSplash();
                    }
                }, false, lifecycleSubject);
    }

    private void finishWithDelay(final boolean withLogo) {
        // withLogo true waits 500 ms, false posts with no delay; every call here passes false. The
        // bar is set to 100 first so it reads full at the moment of leaving.
        int delay = withLogo ? 500 : 0;
        if (progressBar != null) progressBar.setProgress(100);
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        }, delay);
    }
}
