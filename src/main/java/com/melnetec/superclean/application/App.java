/*
 * Sets up process-wide state when the application starts: static references to itself, Hawk
 * storage, and tracking of the last resumed activity. When the stored privacy-agreement flag is
 * true, it also sets CleanDataManager.sInitialized and starts the reporting, analytics and ad
 * SDKs, using a channel read from manifest meta-data. The app list is kept here through
 * setAppInfoList and getAppList.
 */
package com.melnetec.superclean.application;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.CommonUtils;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.AppConfig;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.utils.ThirdSdkUtils;
import com.orhanobut.hawk.Hawk;
import com.qb.adsdk.AdAppInfo;
import com.qb.adsdk.AdSdk;

import java.util.List;

/**
 * 应用入口（清单中的 Application）：保存全局实例，初始化缓存；
 * 用户已同意隐私政策时初始化各 SDK（首次同意由 LaunchActivity 初始化）
 */
public class App extends AppContext {

    /**
     * Assigned in onCreate and null before it runs; getInstance returns this field.
     */
    public static App instance;
    /**
     * The same object as instance, typed as Context.
     */
    public static Context instance2;
    /** 最近一个可见的 Activity */
    public Activity lastActivity;
    /** 已安装应用列表（首页扫描后缓存，清理页读取） */
    private List<BN_AppInfo> appInfoList;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        instance2 = this;
        Hawk.init(this).build();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set on every resume and cleared only when that same activity is destroyed, so a
                // paused or stopped activity stays referenced until then.
                lastActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The identity check stops an older activity's destruction from clearing a newer
                // resumed one.
                if (lastActivity == activity) {
                    lastActivity = null;
                }
            }
        });
        // 已同意隐私政策：与 LaunchActivity 同意时相同的初始化
        if (new PrefsHelper(this, "sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false)) {
            // The channel comes from the UMENG_CHANNEL meta-data and is passed to every SDK call
            // below, in this fixed order.
            CleanDataManager.sInitialized = true;
            String channel = CommonUtils.getMetaDataString(this, "UMENG_CHANNEL");
            ThirdSdkUtils.initBugly(this, channel);
            initTalkingData();
            ThirdSdkUtils.initUmeng(this, channel);
            ThirdSdkUtils.initQbReporter(channel, true);
            initAdSdk(channel);
        }
    }

    /** TalkingData：未配置 appId，不启用（Utils_Event 中的 TalkingData 上报同样关闭） */
    public void initTalkingData() {
    }

    /** 广告 SDK 初始化 */
    public void initAdSdk(String channel) {
        // Built from AppConfig.AD_APP_ID, the app name resource, the version name, the channel and
        // the package name; init receives null as its third argument.
        AdAppInfo appInfo = new AdAppInfo.Builder()
                .withAppId(AppConfig.AD_APP_ID)
                .withAppName(getString(R.string.app_name))
                .withAppVersion(CommonUtils.getVersionName(this))
                .withChannel(channel)
                .withPackageName(getPackageName())
                .build();
        AdSdk.getInstance().init(this, appInfo, null);
    }

    /**
     * Stores the list as given; getAppList returns null until this has been called.
     */
    public void setAppInfoList(List<BN_AppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }

    public List<BN_AppInfo> getAppList() {
        return appInfoList;
    }
}
