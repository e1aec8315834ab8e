/*
 * Provides the single entry point of the ad SDK, held as a lazily created singleton. init() sets
 * up storage, logging, reporting, image loading and the platform adapters, then starts loading the
 * ad policy. loadAdPolicy runs one load at a time, tracking it as 0 (not loaded or failed), 1
 * (loading) or 2 (loaded), and queues InitCallbacks until that load finishes. Ad requests go
 * through runAfterInit, which waits for the policy first. The deprecated load* methods wrap
 * AdLoader responses in the older listener interfaces, and the main-thread Handler created in init
 * backs every post and remove method, so those need init() to have run.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.common.sdk.annotation.KeepApi;
import com.common.sdk.log.LogUtil;
import com.lordara.common.net.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdBannerResponse;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdInitConfig;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qb.adsdk.internal.adapter.AdPlatformRegistry;
import com.qb.adsdk.internal.adapter.AdCacheManager;
import com.qb.adsdk.util.DeviceUtils;
import com.qb.report.EventCallback;
import com.qb.report.Properties;
import com.qb.report.callback.EmptyEventCallback;
import com.qb.report.reyun.ReyunAdapter;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 对外暴露的入口
 */
@KeepApi
public class AdSdk {
  public static final String TAG = "AD_SDK";
  public static final String REPORT_TAG = "AD_SDK_REPORT";
  /**
   * Application context captured in init(); null until then, so every getter and delegate that
   * reads it needs init() to have run first.
   */
  private  Context context;

  /**
   * Supplied by the host and run by runLazyInit at most once per install, guarded by a preference
   * flag.
   */
  private Runnable lazyInitRunnable;
  /**
   * Private so the only instance is the one created in InstanceHolder.
   */
  private AdSdk() {
  }

  /**
   * Registers the "ylh" and "csj" adapters directly, then tries each optional adapter by class
   * name. Each optional registration has its own try block, so one that fails is logged and
   * skipped without stopping the rest. This must run before initAdPlatform, which reads
   * gromoreEnabled.
   */
  private void registerAdPlatforms() {
    // 基础广点通平台
    AdPlatformRegistry.registerPlatform("ylh", new GdtPlatform());

    // 基础穿山甲平台
    AdPlatformRegistry.registerPlatform("csj", new CsjPlatformAdapter());

    // 可选平台，按类名加载
    String[] optionalPlatforms = {
        "com.qb.adsdk.internal.adapter.KsAdPlatform",
        "com.qb.adsdk.internal.adapter.BdAdPlatform",
        "com.qb.adsdk.internal.adapter.GroMoreAdPlatform",
        "com.qb.adsdk.internal.adapter.MintegralAdPlatform",
        "com.qb.adsdk.internal.adapter.SigmobAdPlatform",
    };

    for (String adapterClass : optionalPlatforms) {
      // Catching Throwable rather than Exception also swallows Errors, such as linkage errors,
      // raised while registering an adapter by class name.
      try {
        AdPlatformRegistry.registerByClassName(adapterClass);
        // Reached only when registerByClassName returned normally, so the flag reflects a
        // registration that succeeded, not just that the class name appears in the list.
        if (adapterClass.contains("GroMore")) {
          gromoreEnabled = true;
        }
      } catch (Throwable t) {
        QBAdLog.e(t, "fillAdPlatform");
      }
    }
  }

  /**
   * Click-item parsers keyed only by "ylh" or "csj". Filled by createAdPlatforms after each
   * successful policy load and read by reportAdEvent through getPlatform.
   */
  private Map<String, ClickAdItemParser> adPlatforms = new HashMap<>();

  /**
   * Maps vendor keys from the loaded policy to parsers by prefix. For example, vendors {"ylh",
   * "ylh_b", "ks"} produce a single "ylh" entry, and "ks" gets none. The containsKey guard keeps
   * an existing parser across repeated policy loads.
   */
  private void createAdPlatforms() {
    for (String adPlatform : adConfigManager.getVendors().keySet()) {
      if (adPlatform.startsWith("ylh")) {
        if(!adPlatforms.containsKey("ylh")) {
          adPlatforms.put("ylh", new ClickAdItemParserImpl());
        }
      } else if (adPlatform.startsWith("csj")) {
        if(!adPlatforms.containsKey("csj")) {
          adPlatforms.put("csj", new CsjClickAdItemParser());
        }
      }
    }
    if (isDebug()) {
      LogUtil.log(TAG, "init c success " + " " + adPlatforms.keySet().toString());
    }
  }

  /**
   * Exact-key lookup returning null when no parser is stored under the given vendor string;
   * callers must handle null.
   */
  private ClickAdItemParser getPlatform(String vendor) {
    return adPlatforms.get(vendor);
  }

  /**
   * Holder-class idiom: the JVM creates the instance on first access to InstanceHolder, and class
   * initialization makes that creation thread-safe without locking.
   */
  @KeepApi
  public static AdSdk getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Created eagerly and holds the most recently loaded policy; most policy getters below delegate
   * to it.
   */
  private PolicyManager adConfigManager = new PolicyManager();

  public int getPolicyValue() {
    return adConfigManager.getCachePolicy();
  }

  public AdPolicyConfig.AdCfg getAdConfig() {
    return adConfigManager.getAdCfg();
  }

  public PolicyManager getAdConfigManager() {
    return adConfigManager;
  }

  public Context getContext() {
    return context;
  }

  public String getBdAppId() {
    return adConfigManager == null ? "" : adConfigManager.getUnionAppId("bd");
  }

  /**
   * Returns the device id from the app config, or an empty string before init.
   */
  @KeepApi
  public String getAppChannel() {
    return sdkConfig == null ? "" : sdkConfig.getDeviceId();
  }

  @KeepApi
  public Map<String, String> getExtras() {
    // Delegates to FirstAdEcpmManager and works without init.
    return FirstAdEcpmManager.getShownEcpms();
  }

  public HashMap<String, String> getDeviceInfo() {
    return ReportUrlConfig.getInstance().getHeaders(context);
  }

  @KeepApi
  public int getSessionCount() {
    // Reads the singleton's context, so before init() the controller receives null.
    return KeyBehaviorsController.getInstance().getReportManager(AdSdk.getInstance().getContext()).getFirstLimit();
  }

  /**
   * 0 = not loaded or last load failed, 1 = load in flight, 2 = loaded. Only loadAdPolicy and its
   * callback change it.
   */
  private int initState = 0;

  /**
   * Null until init(); runAfterInit, getAppId, setAppChannel, setExtras and addRequestParams treat
   * null as "not initialized".
   */
  private AdAppInfo sdkConfig;

  private String packageName;

  public String getPackageName() {
    return packageName;
  }

  @KeepApi
  public void onCustomEvent(String event) {
    KeyBehaviorsController.getInstance().onCustomEvent(context, event);
  }

  /**
   * Events are dropped silently when no listener has been set through setAdUnitListener.
   */
  public void onAdUnitEvent(int reportType, AdInfo adInfo, int adType, String errCode, long data) {
    if (adUnitListener != null) {
      adUnitListener.onEvent(reportType, adInfo, adType, errCode, data);
    }
  }

  /**
   * 事件监听
   *
   * @param event      事件名称
   * @param properties 事件属性
   */
  public void onEvent(String event, Map<String, String> properties) {
    if (eventListener != null) {
      eventListener.onEvent(event, properties);
    }
  }

  public void onTrackingIOEvent(String name, Map<String, String> properties) {
    if (trackingCallback != null) {
      trackingCallback.setEvent(name, properties);
    }
  }

  /**
   * Host listener set through setEventListener; onEvent forwards to it directly, and reportEvent
   * forwards only after rate limiting.
   */
  private EventNames eventListener;

  /**
   * Set to an EmptyEventCallback during init, so onTrackingIOEvent forwards only when that setup
   * did not throw.
   */
  private EventCallback trackingCallback;

  /**
   * False before init because sdkConfig is still null.
   */
  protected boolean isDebug() {
    return sdkConfig != null && sdkConfig.isDebug();
  }

  /**
   * Created in init() on the main looper; postToMainThread, postDelayed, removeCallback and
   * reportAdEvent need it to exist.
   */
  private Handler mainHandler;

  /**
   * Per-position interval, cache and impression store created in init(); the cache and filter
   * delegates below need init first.
   */
  private AdFilterManager adStore;

  /**
   * Callbacks waiting on the in-flight policy load; onPolicyLoaded copies and clears the list
   * before answering them.
   */
  private List<InitCallback> initCallbacks = new ArrayList<>();

  public String getSdkVersion() {
    return "2.12.1";
  }

  /**
   * 服务端激活时间
   *
   * @return 返回服务端激活时间
   */
  public long getActivateTime() {
    // Stored as a string property. Empty or unparsable text yields 0; for example "abc" fails
    // Long.parseLong and falls through to return 0.
    String activeTime = Properties.getProperty("$activateTime","");
    QBAdLog.d("AdSdk#getServerActivateTime: time " + activeTime);
    if (TextUtils.isEmpty(activeTime)) {
      return 0;
    }
    try {
      return Long.parseLong(activeTime);
    } catch (Exception ignored) {
    }
    return 0;
  }

  public boolean isPolicyReady() {
    return adConfigManager.isAdEnabled();
  }

  /**
   * Only stored by setSdkFlag and returned by isSdkFlag.
   */
  private boolean sdkFlag = false;

  public boolean isSdkFlag(){
    return sdkFlag;
  }

  /**
   * No-op when no runnable has been set through setReadyRunnable.
   */
  public void runReadyRunnable(){
    if (readyRunnable != null) {
      readyRunnable.run();
    }
  }
  private Runnable readyRunnable;

  private EventListener adUnitListener;

  /**
   * Sets the flag before running, so the runnable runs at most once per install even if it throws.
   * If no runnable is set at the first call, the flag is still written and a runnable set later
   * never runs. Uses getContext(), so call it only after init().
   */
  @KeepApi
  public void runLazyInit() {
    if (QBAdLog.isDebug()) {
      QBAdLog.d("AdSdk#runLazyInit: runnable {}",lazyInitRunnable);
    }
    if (!(boolean)SharedPrefsUtils.getPref(getContext(),prefsName,"adLazyInit",false)){
      SharedPrefsUtils.putPref(prefsName,getContext(),"adLazyInit",true);
      if(lazyInitRunnable != null){
        lazyInitRunnable.run();
      }
    }
  }

  @KeepApi
  public void setLazyInitRunnable(Runnable lazyInitRunnable) {
    this.lazyInitRunnable = lazyInitRunnable;
  }

  private static class InstanceHolder {
    /**
     * Eager field of a nested class, built the first time getInstance touches InstanceHolder.
     */
    private static AdSdk instance = new AdSdk();
  }

  /**
   * True once an optional adapter whose class name contains "GroMore" registered successfully.
   * initAdPlatform then ignores the app's own "csj" and "ylh" ids.
   */
  private boolean gromoreEnabled = false;

  /**
   * Weak so the last resumed Activity can still be garbage-collected; getCurrentActivity returns
   * null before any resume or after collection.
   */
  private WeakReference<Activity> currentActivityRef;

  public AdPolicyConfig.ActCfg getActCfg() {
    return adConfigManager.getActCfg();
  }

  public Context getCurrentActivity() {
    return currentActivityRef == null ? null : currentActivityRef.get();
  }

  /**
   * Registered in init() only when an Application is found. Going to the background flushes
   * pending reports so they are not held while the app is inactive.
   */
  AppLifecycleMonitor.AppForegroundListener lifecycleListener = new AppLifecycleMonitor.AppForegroundListener() {
      @Override
      public void onBecameForeground() {
          QBAdLog.d("Foreground", "onBecameForeground");
      }

      @Override
      public void onBecameBackground() {
          QBAdLog.d("ReportManager##onBecameBackground:report()");
          AdEventTracker.getInstance().flushReports();
      }
  };

  /**
   * Stores a runnable that later reads the app key from Properties and passes it to
   * setReyunAppKey, and installs an empty tracking callback. Any Throwable is logged so init()
   * continues.
   */
  private void initReyunAdapter() {
    try {
      QBAdLog.d("AdSDK#reyunAdapterInit: 热云适配器设置开始");
      ReyunAdapter.getInstance().setActivateRunnable(()-> applyReyunAppKey());
      setTrackingCallback(new EmptyEventCallback());
    } catch (Throwable th) {
      QBAdLog.e(th,"AdSDK#reyunAdapterInit: 热云适配器设置激活完成回调");
    }
  }

  private void applyReyunAppKey() {
    // An absent property yields an empty string, which is still passed on.
    setReyunAppKey(Properties.getProperty("$ryAppKey", ""));
  }

  @KeepApi
  public void setReyunAppKey(String appKey) {
    KeyBehaviorsController.getInstance().onEvent(getContext(), appKey);
  }

  /**
   * Fails the assertion before init; the value is stored as the user id that getAppId later
   * returns.
   */
  public void setAppChannel(String channel) {
    Preconditions.assertTrue(sdkConfig != null, "AdSdk is not initialized");
    sdkConfig.setUserId(channel);
  }

  /**
   * Without init, reports NOT_INIT at once and never runs the action. Otherwise the action waits
   * for the policy: it runs on the caller's thread when the state is already 2, or when the load
   * callback arrives. A failed load reports AD_CONFIG_ERR. The listener's first argument here is
   * the ad type.
   */
  public void runAfterInit(Context context, String adType, AdErrorListener listener, Runnable action) {
    if (sdkConfig == null) {
      if (listener != null) {
        listener.onError(adType, Err.NOT_INIT.code, Err.NOT_INIT.msg);
      }
      return;
    }
    loadAdPolicy(context.getApplicationContext(), new InitCallback() {
      @Override
      public void onSuccess() {
        // Reported on every successful wait, not only the first.
        InitReporter.report();
        action.run();
      }

      @Override
      public void onFailure() {
        if (listener != null) {
          listener.onError(adType, Err.AD_CONFIG_ERR.code, Err.AD_CONFIG_ERR.msg);
        }
      }
    });
  }

  @KeepApi
  public boolean isAdSupported(String adType) {
    // Builds a fresh registry object on each call rather than using the static lookups used
    // elsewhere.
    return new AdPlatformRegistry().isAdActivity(adType);
  }

  public boolean isAdUnitEnabled(String adType) {
    // A missing unit config counts as disabled, so before the policy loads every type reports
    // false.
    AdPolicyConfig.UnitConfig unitConfig = adConfigManager.getUnitConfig(adType);
    boolean enabled = unitConfig != null && unitConfig.isEnable();
    if (isDebug()) {
      LogUtil.log(TAG, "类型【" + adType + "】对应的广告位是否可用 = " +enabled);
    }
    return enabled;
  }

  /**
   * Needs init() for mainHandler. It only removes callbacks not yet run, and only ones posted
   * through this handler.
   */
  public void removeCallback(Runnable runnable) {
    mainHandler.removeCallbacks(runnable);
  }

  @KeepApi
  public void setReadyRunnable(Runnable readyRunnable) {
    this.readyRunnable = readyRunnable;
  }

  /**
   * Configures the shared image loader: thread priority 3, one cached size per image in memory,
   * MD5-named disk files in a 52,428,800-byte (50 × 1024 × 1024) disk cache, and LIFO order so the
   * newest request is served first. Reads sdkConfig, so it must run after init assigns it.
   */
  private void initImageLoader(Context context) {
    ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
    config.threadPriority(3);
    config.denyCacheImageMultipleSizesInMemory();
    config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
    config.diskCacheSize(50 * 1024 * 1024);
    config.tasksProcessingOrder(QueueProcessingType.LIFO);
    if (sdkConfig.isDebug()) {
      config.writeDebugLogs();
    }
    ImageLoader.getInstance().init(config.build());
  }

  public void updateCache(String adType, int cacheCount, int cacheTime) {
    // Delegates to adStore, so it needs init() first.
    adStore.saveReqIntervalByPosition(adType, cacheCount, cacheTime);
  }
  public AdPlatform getAdPlatform(String adType) {
    return AdPlatformRegistry.getPlatform(adType);
  }

  /**
   * Order matters: MMKV is initialized before anything else in init, the application context is
   * stored before the stores and reporters that take it, platforms are registered before the
   * policy load and the app-id setup that read the registry and gromoreEnabled, and lifecycle
   * hooks come last. Calling init again repeats this setup on the same instance.
   */
  public void init(Context context, AdAppInfo config, InitCallback initCallback) {
    long start = System.currentTimeMillis();
    // Writes the first-open time once; a stored nonzero value is never overwritten.
    if((long) SharedPrefsUtils.getPref(context,"qb_ad_key_behaviors", "app_open_time",0L) == 0L){
      SharedPrefsUtils.putLongPref("qb_ad_key_behaviors",context, "app_open_time",start);

    }
    LogUtil.setLevel(config.isDebug() ? 3 : 6);

    Preconditions.requireNonNull(context, "context");
    this.sdkConfig = Preconditions.requireNonNull(config, "config");
    this.packageName = Preconditions.requireNonNull(config.getPackageName(), "config.packageName");
    if (QBAdLog.isDebug()) {
      QBAdLog.d("QBAdSDK init, version[{}] {}", "2.12.1", config.toString());
    }
    // Fills a missing device id so later headers and reports always carry one.
    if (TextUtils.isEmpty(config.getDeviceId())) {
      config.setDeviceId(AdSwitchUtils.getDeviceId(context));
    }
    // Done before other setup in init; the returned root directory is only logged.
    String dir = MMKV.initialize(context);
    QBAdLog.d("Core#preInit rootDir " + dir);
    // Switches to the application context so the long-lived singleton does not keep an Activity
    // reachable.
    context = context.getApplicationContext();
    this.context = context;
    AdCacheManager.getInstance().setContext(context);
    mainHandler = new Handler(Looper.getMainLooper());
    adStore = new AdFilterManager(new AdFilterPrefs(context));
    // Debug-only check that throws IllegalArgumentException when the host manifest lacks the
    // expected FileProvider paths, failing fast during integration.
    if (isDebug()) {
      checkFileProviders(context);
    }
    initReyunAdapter();
    AdEventTracker.getInstance().setReporter(new AdReportHandler(context));
    ReportUrlConfig.getInstance().setupHeaders(context, sdkConfig);
    initImageLoader(context);

    // SDK 初始化
    registerAdPlatforms();
    // Starts the policy load, whose callback later initializes policy vendors. initAdPlatform then
    // initializes from the app's own ids at once, without waiting.
    loadAdPolicy(context, initCallback);
    initAdPlatform(context);
    // Any value other than 0, 4 included, fetches the control config; only 0 applies key-behavior
    // reports instead. For example, 2 and 4 both fetch, and 0 does not.
    if(config.getOldKeyBehavior() != 4){
      if(config.getOldKeyBehavior() != 0){
        adConfigManager.fetchControlConfig(context,config,"");
      }else {
        KeyBehaviorsController.getInstance().applyAdReports(context, sdkConfig, "");
      }
    }else {
      adConfigManager.fetchControlConfig(context,config,"");
    }

    new CrashReporter().init(context, sdkConfig);


    // Because context now comes from getApplicationContext, the lifecycle monitor and the activity
    // tracking are registered only when an Application can be resolved.
    Application application = null;
    if (context instanceof Application) {
      application = (Application) context;
      QBAdLog.d("ReportManager##Application");
    } else if (context instanceof Activity) {
      application = ((Activity) context).getApplication();
      QBAdLog.d("ReportManager##Activity");
    }
    else {
      QBAdLog.d("ReportManager##Other");
    }
    if (application != null) {
      AppLifecycleMonitor.get(application).addListener(lifecycleListener);
      registerLifecycle(application);
    }
    QBAdLog.d("ReportManager##init:report()");
    // Queues the error code, then flushes right away so it is sent during init.
    AdEventTracker.getInstance().reportErrorCode(101);
    AdEventTracker.getInstance().flushReports();
    if (QBAdLog.isDebug()) {
      long end = System.currentTimeMillis();
      QBAdLog.d("AdSDK init time {}", end - start);
    }
  }

  /**
   * Asks FileProvider for a URI to a probe file in each directory the platforms download into,
   * then checks that the URI path ends in the expected path name. The file need not exist. A
   * failed lookup leaves the URI null, which also throws. The first check requires
   * "/gdt_sdk_download_path1/test"; the second accepts either of two names.
   */
  private void checkFileProviders(Context context) {
    File fakeFile = new File(context.getExternalCacheDir() + "/com_qq_e_download/" + "test");
    Uri fp = null;
    Uri fp2 = null;
    try {
      fp = FileProvider.getUriForFile(context, context.getPackageName() + ".GDTFileProvider", fakeFile);
      if (isDebug()) {
        LogUtil.log(TAG, "check file provider: uri = " + fp);
      }
    } catch (Exception ignored) {
    }
    if (isDebug()) {
      LogUtil.log(TAG, "context = " + context.getPackageName() + " ug = " + fp + "\nfg = " + fakeFile.getAbsolutePath());
    }
    if (fp == null || !fp.toString().endsWith("/gdt_sdk_download_path1/test")) {
      throw new IllegalArgumentException("FileProvider 未正确配置，请参照 AdSdk 接入文档【全局配置】之【provider 配置】进行配置");
    }


    fakeFile = new File(context.getExternalFilesDir(null) + "/Download/test");
    try {
      fp2 = FileProvider.getUriForFile(context, context.getPackageName() + ".TTFileProvider", fakeFile);
      if (isDebug()) {
        LogUtil.log(TAG, "check file provider: uri = " + fp2);
      }
    } catch (Exception ignored) {
    }
    if (fp2 == null || !(fp2.toString().endsWith("/tt_external_files_download/test") || fp2.toString().endsWith("/external_files_path/test"))) {
      throw new IllegalArgumentException("FileProvider 未正确配置，请联系 AdSdk 技术人员");
    }
  }

  /**
   * Runs one load at a time. State 2: answers success at once, then refreshes the policy with no
   * callback. State 1: queues the callback and returns. State 0: queues, marks loading, starts the
   * load. For example, three calls during one load cause a single request and three answers.
   */
  private void loadAdPolicy(Context context, InitCallback initCallback) {
    if (2 == initState) {
      if (initCallback != null) {
        initCallback.onSuccess();
      }
      // The refresh passes a null callback, so it notifies nobody and cannot change initState.
      adConfigManager.loadPolicy(context, sdkConfig, "2.12.1(1)", null);
      return;
    }

    if (initCallback != null) {
      initCallbacks.add(initCallback);
    }
    if (1 == initState) {
      return;
    }
    initState = 1;
    adConfigManager.loadPolicy(context, sdkConfig, "2.12.1(1)", new PolicyManager.PolicyCallback() {
      @Override
      public void onPolicyLoaded(AdPolicyConfig config) {
        // Queued callbacks are taken out before any is answered, so a later load never fires them
        // again and a callback queued while they run waits for its own load.
        List<InitCallback> callbacks = new ArrayList<>(initCallbacks);
        initCallbacks.clear();
        // A null config means the load failed; resetting to 0 lets the next call start a new load
        // instead of waiting forever.
        if (config != null) {
          if (QBAdLog.isDebug()) {
            QBAdLog.d("AdSdk#onLoad: ad is enable with channel [{}] = {}", sdkConfig.getChannel(), isPolicyReady());
          }
          // Platforms and parsers are set up before the state becomes 2 and before any callback
          // runs, so success callbacks see usable adapters.
          initAdPlatforms(context, config.getVendors());
          createAdPlatforms();
          // Set before the callbacks run, so a callback that calls loadAdPolicy again gets an
          // immediate success and a refresh.
          initState = 2;
          if (QBAdLog.isDebug()) {
            QBAdLog.d("AdSdk#onLoad: sdk init success");
          }
          for (InitCallback cb : callbacks) {
            cb.onSuccess();
          }
        } else {
          initState = 0;
          if (QBAdLog.isDebug()) {
            QBAdLog.d("AdSdk#onLoad: sdk init failure");
          }
          for (InitCallback cb : callbacks) {
            cb.onFailure();
          }
        }
      }
    });
  }

  /**
   * Initializes the "gromore" vendor only when the policy has its config and an adapter is
   * registered under that key. Returns true in that case, and writes the version to the log only
   * in debug.
   */
  private boolean initGromorePlatform(Context context, Map<String, AdPolicyConfig.VendorConfig> vendors,
                                      AdInitConfig initConfig, StringBuilder sb) {
    AdPolicyConfig.VendorConfig vendorConfig = vendors.get("gromore");
    if (vendorConfig != null) {
      AdPlatform platform = AdPlatformRegistry.getPlatform("gromore");
      if (platform != null) {
        platform.init(context, vendorConfig, initConfig);
        if (QBAdLog.isDebug()) {
          sb.append("gromore");
          sb.append("[").append(platform.getAdVersion()).append("] ");
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Same rule as the "gromore" helper but for the "csj" key; initAdPlatforms calls it second.
   */
  private boolean initCsjPlatform(Context context, Map<String, AdPolicyConfig.VendorConfig> vendors,
                                  AdInitConfig initConfig, StringBuilder sb) {
    AdPolicyConfig.VendorConfig vendorConfig = vendors.get("csj");
    if (vendorConfig != null) {
      AdPlatform platform = AdPlatformRegistry.getPlatform("csj");
      if (platform != null) {
        platform.init(context, vendorConfig, initConfig);
        if (QBAdLog.isDebug()) {
          sb.append("csj");
          sb.append("[").append(platform.getAdVersion()).append("] ");
        }
        return true;
      }
    }
    return false;
  }

  /**
   * 按应用配置的穿山甲、广点通平台 ID 初始化对应平台
   *
   * @param context Application 实例
   */
  private void initAdPlatform(Context context) {
    String ttSiteId = sdkConfig.getTtAppId();
    String gdtSiteId = sdkConfig.getGdtAppId();

    String appName = sdkConfig.getAppName();

    Map<String, AdPolicyConfig.VendorConfig> vendorConfigMap = null;
    if (!TextUtils.isEmpty(ttSiteId)) {
      if(!gromoreEnabled) {
        AdPolicyConfig.VendorConfig ttConfig = new AdPolicyConfig.VendorConfig();
        ttConfig.setAppName(appName);
        ttConfig.setUnionAppId(ttSiteId);
        vendorConfigMap = new HashMap<>();
        vendorConfigMap.put("csj", ttConfig);
      } else {
        QBAdLog.w("AdSdk#initAdPlatform the current environment is gromore ignore app's ttAppId");
      }
    }

    if (!TextUtils.isEmpty(gdtSiteId)) {
      if(gromoreEnabled) {
        QBAdLog.w("AdSdk#initAdPlatform the current environment is gromore ignore app's gdtAppId");
      } else {
        AdPolicyConfig.VendorConfig vendorConfig = new AdPolicyConfig.VendorConfig();
        vendorConfig.setAppName(appName);
        vendorConfig.setUnionAppId(gdtSiteId);
        if (vendorConfigMap == null) {
          vendorConfigMap = new HashMap<>();
        }
        vendorConfigMap.put("ylh", vendorConfig);
      }
    }

    if (vendorConfigMap != null) {
      initAdPlatforms(context, vendorConfigMap);
    }
  }

  /**
   * Builds one shared init config, then initializes "gromore" first, "csj" second, and every other
   * vendor in map order, skipping those two keys so none is initialized twice in one call. A
   * vendor with no registered adapter is skipped and, in debug, logged as not found.
   */
  private void initAdPlatforms(Context context, Map<String, AdPolicyConfig.VendorConfig> vendors) {
    AdInitConfig initConfig = new AdInitConfig.Builder()
        .setChannel(sdkConfig.getChannel())
        .setDebug(sdkConfig.isDebug())
        .setEnabled(sdkConfig.isMultiProcess())
        .build();

    StringBuilder log = new StringBuilder();
    initGromorePlatform(context, vendors, initConfig, log);
    initCsjPlatform(context, vendors, initConfig, log);
    for (Map.Entry<String, AdPolicyConfig.VendorConfig> entry : vendors.entrySet()) {
      String vendor = entry.getKey();
      if ("gromore".equals(vendor) || "csj".equals(vendor)) {
        continue;
      }
      AdPlatform platform = AdPlatformRegistry.getPlatform(vendor);
      if (platform != null) {
        platform.init(context, entry.getValue(), initConfig);
        if (QBAdLog.isDebug()) {
          log.append(vendor);
          log.append("[").append(platform.getAdVersion()).append("] ");
        }
      } else {
        if (QBAdLog.isDebug()) {
          log.append(vendor).append("[no found] ");
        }
      }
    }
    if (QBAdLog.isDebug()) {
      QBAdLog.d("init Ad Platform Check {}", log.toString());
    }
  }

  public int getCacheCount(String adType, int reqInterval, int reqIntervalLimit) {
    return adStore.checkConditionByPosition(adType, reqInterval, reqIntervalLimit);
  }

  /**
   * Returns the user id set through setAppChannel, or null before init.
   */
  protected String getAppId() {
    if (sdkConfig == null) {
      if (isDebug()) {
        LogUtil.log(TAG, "sdk is not initialized");
      }
      return null;
    }
    return sdkConfig.getUserId();
  }

  @Deprecated
  public void loadFullVideoAd(final Activity activity, final String unitId, boolean muted, final FullVideoListener listener) {
    // The listener is checked before loading starts. On success the ad is shown at once in the
    // given Activity, and each callback receives the unitId.
    final FullVideoListener callback = ListenerPreconditions.requireNonNull(listener, "loadFullVideoAd listener not null");
    AdLoader.loadFullVideo(activity, unitId, null, new AdLoadListener<AdFullVideoResponse>() {
      @Override
      public void onLoaded(final AdFullVideoResponse fullVideoResponse) {
        callback.onAdLoad(unitId);
        fullVideoResponse.show(activity, new AdFullVideoResponse.AdFullVideoInteractionListener() {
          @Override
          public void onAdShow() {
            callback.onAdShow(unitId);
          }

          @Override
          public void onAdShowError(int code, String message) {

          }

          @Override
          public void onAdClick() {
            callback.onAdClick(unitId);
          }

          @Override
          public void onVideoComplete() {
            callback.onVideoComplete(unitId);
          }

          @Override
          public void onSkip() {

          }

          @Override
          public void onAdDismiss() {
            callback.onAdDismiss(unitId);
          }
        });
      }

      @Override
      public void onError(String adType, int err, String message) {
        callback.onError(unitId, err, message);
      }
    });
  }

  @Deprecated
  public void loadSplashAd(final Activity activity, final String unitId, final ViewGroup adContainer, int timeout, final SplashListener listener) {
    final SplashListener callback = ListenerPreconditions.requireNonNull(listener, "loadSplashAd listener not null");
    // The timeout goes to the splash loader; a loaded splash is shown straight into adContainer.
    AdLoader.loadSplashWithTimeout(activity, unitId, timeout, new AdLoadListener<AdSplashResponse>() {
      @Override
      public void onLoaded(final AdSplashResponse splashResponse) {
        callback.onAdLoad(unitId);
        splashResponse.show(adContainer, new AdSplashResponse.AdSplashInteractionListener() {
          @Override
          public void onAdShow() {
            callback.onAdShow(unitId);
          }

          @Override
          public void onAdShowError(int code, String message) {

          }

          @Override
          public void onAdClick() {
            callback.onAdClick(unitId);
          }

          @Override
          public void onAdDismiss() {
            callback.onAdDismiss(unitId);
          }

        });
      }

      @Override
      public void onError(String adType, int err, String message) {
        callback.onError(unitId, err, message);
      }
    });
  }

  @Deprecated
  public void loadBannerAd(Activity activity, String unitId, ViewGroup adContainer, float width, float height, final BannerListener listener) {
    final BannerListener callback = ListenerPreconditions.requireNonNull(listener, "loadBannerAd listener not null");
    AdLoader.loadBanner(activity, unitId, AdSlotParams.builder().setExpressSize(width, height).build(), new AdLoadListener<AdBannerResponse>() {
      @Override
      public void onLoaded(final AdBannerResponse bannerResponse) {
        // The caller gets a BannerView handle before show is called, so it can destroy the banner
        // or change its refresh interval while it is displayed.
        callback.onLoaded(unitId, new BannerView() {
          @Override
          public void destroy() {
            bannerResponse.destroy();
          }

          @Override
          public void setRefreshInterval(int interval) {
            bannerResponse.setRefreshInterval(interval);
          }
        });
        bannerResponse.show(adContainer, new AdBannerResponse.AdBannerInteractionListener() {
          @Override
          public void onAdShow() {
            callback.onAdShow(unitId);
          }

          @Override
          public void onAdShowError(int code, String message) {

          }

          @Override
          public void onAdClick() {
            callback.onAdClick(unitId);
          }

          @Override
          public void onAdDismiss() {
            callback.onAdDismiss(unitId);
          }
        });
      }

      @Override
      public void onError(String adType, int err, String message) {
        callback.onError(unitId, err, message);
      }
    });
  }

  @Deprecated
  public void loadNativeExpressAd(final Activity activity, final String unitId, float width, int count, final NativeExpressListener listener) {
    final NativeExpressListener callback = ListenerPreconditions.requireNonNull(listener, "loadNativeExpressAd listener not null");
    // Each loaded response becomes an item shown only when the caller calls show. The item id and
    // every callback id use the response's hashCode as a string, so callbacks can be matched to
    // items through getId.
    AdLoader.loadNativeExpress(activity, unitId, AdSlotParams.builder().setExpressSize(width, -2).setAdCount(count).build(), new AdLoadListener<List<AdNativeExpressResponse>>() {
      @Override
      public void onLoaded(final List<AdNativeExpressResponse> responseList) {
        List<NativeExpressItem> items = new ArrayList<>(responseList.size());
        for (final AdNativeExpressResponse response : responseList) {
          items.add(new NativeExpressItem() {

            @Override
            public void show(ViewGroup adContainer) {
              response.show(adContainer, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                @Override
                public void onAdShow() {
                  callback.onAdShow(String.valueOf(response.hashCode()));
                }

                @Override
                public void onAdShowError(int code, String message) {

                }

                @Override
                public void onAdClick() {
                  callback.onAdClick(String.valueOf(response.hashCode()));
                }

                @Override
                public void onAdDismiss(AdNativeExpressResponse res) {
                  callback.onAdDismiss(String.valueOf(response.hashCode()));
                }
              });
            }

            @Override
            public void destroy() {
              response.destroy();
            }

            @Override
            public String getId() {
              return String.valueOf(response.hashCode());
            }
          });
        }
        callback.onLoaded(items);
      }

      @Override
      public void onError(String adType, int err, String message) {
        callback.onError(unitId, err, message);
      }
    });
  }

  @Deprecated
  public void loadDrawVideoAd(final Activity activity, final String unitId, int count, DrawVideoListener listener) {
    final DrawVideoListener callback = ListenerPreconditions.requireNonNull(listener, "loadDrawVideoAd listener not null");
    // Only show and destroy delegate to the response; callbacks report the unitId rather than a
    // per-item id.
    AdLoader.loadDrawFeed(activity, unitId, AdSlotParams.builder().setAdCount(count).build(), new AdLoadListener<List<AdDrawVideoResponse>>() {
      @Override
      public void onLoaded(final List<AdDrawVideoResponse> responseList) {
        List<DrawVideoItem> items = new ArrayList<>(responseList.size());
        for (final AdDrawVideoResponse response : responseList) {
          items.add(new DrawVideoItem() {
            @Override
            public void startVideo() {

            }

            @Override
            public void stopVideo() {

            }

            @Override
            public void resumeVideo() {

            }

            @Override
            public void pauseVideo() {

            }

            @Override
            public void show(ViewGroup adContainer) {
              response.show(adContainer, new AdDrawVideoResponse.AdDrawVideoInteractionListener() {
                @Override
                public void onAdShow() {
                  callback.onAdShow(unitId);
                }

                @Override
                public void onAdShowError(int code, String message) {

                }

                @Override
                public void onAdClick() {
                  callback.onAdClick(unitId);
                }

                @Override
                public void onAdDismiss() {

                }

              });
            }


            @Override
            public void destroy() {
              response.destroy();
            }

            @Override
            public String getId() {
              return null;
            }
          });
        }
        callback.onLoaded(items);
      }

      @Override
      public void onError(String adType, int err, String message) {
        callback.onError(unitId, err, message);
      }
    });
  }

  @Deprecated
  public void loadRewardVideoAd(final Activity activity, final String unitId, boolean muted, final RewardListener listener) {
    final RewardListener callback = ListenerPreconditions.requireNonNull(listener, "loadRewardVideoAd listener not null");
    // Loads and shows immediately; onReward and onVideoComplete are forwarded alongside the usual
    // show, click and dismiss events.
    AdLoader.loadRewardVideo(activity, unitId, null, new AdLoadListener<AdRewarResponse>() {
      @Override
      public void onLoaded(final AdRewarResponse rewardResponse) {
        callback.onAdLoad(unitId);
        rewardResponse.show(activity, new AdRewarResponse.AdRewardInteractionListener() {
          @Override
          public void onAdShow() {
            callback.onAdShow(unitId);
          }

          @Override
          public void onAdShowError(int code, String message) {

          }

          @Override
          public void onAdClick() {
            callback.onAdClick(unitId);
          }

          @Override
          public void onReward() {
            callback.onReward(unitId);
          }

          @Override
          public void onVideoComplete() {
            callback.onVideoComplete(unitId);
          }

          @Override
          public void onAdDismiss() {
            callback.onAdDismiss(unitId);
          }
        });
      }

      @Override
      public void onError(String adType, int err, String message) {
        callback.onError(unitId, err, message);
      }
    });
  }

  @Deprecated
  public void loadInterstitialAd(final Activity activity, final String unitId, float width, final InterstitialListener listener) {
    final InterstitialListener callback = ListenerPreconditions.requireNonNull(listener, "loadInterstitialAd listener not null");
    // Width comes from the caller and height is fixed; the ad is shown at once in the loading
    // Activity.
    AdLoader.loadInterstitial(activity, unitId, AdSlotParams.builder().setExpressSize(width, -2).build(), new AdLoadListener<AdInterstitialResponse>() {
      @Override
      public void onLoaded(final AdInterstitialResponse interstitialResponse) {
        callback.onAdLoad(unitId);
        interstitialResponse.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
          @Override
          public void onAdShow() {
            callback.onAdShow(unitId);
          }

          @Override
          public void onAdShowError(int code, String message) {

          }

          @Override
          public void onAdClick() {
            callback.onAdClick(unitId);
          }

          @Override
          public void onAdDismiss() {
            callback.onAdDismiss(unitId);
          }
        });
      }

      @Override
      public void onError(String adType, int err, String message) {
        callback.onError(unitId, err, message);
      }
    });
  }


  /**
   * 广告加载、展示错误监听
   */
  @KeepApi
  public interface AdErrorListener {
    /**
     * runAfterInit passes an ad type as the first argument, while the deprecated adapters pass the
     * unit id.
     */
    void onError(String unitId, int errCode, String errMessage);
  }

  @KeepApi
  public interface BannerListener extends AdErrorListener {
    void onLoaded(String unitId, BannerView bannerView);

    void onAdClick(String unitId);

    void onAdShow(String unitId);

    void onAdDismiss(String unitId);
  }

  @KeepApi
  public interface BannerView {
    void setRefreshInterval(int duration);

    void destroy();
  }

  @KeepApi
  public interface SplashListener extends AdErrorListener {
    void onAdLoad(String unitId);

    void onAdShow(String unitId);

    void onAdClick(String unitId);

    void onAdDismiss(String unitId);
  }

  @KeepApi
  public interface InterstitialListener extends AdErrorListener {
    void onAdLoad(String unitId);

    void onAdShow(String unitId);

    void onAdClick(String unitId);

    void onAdDismiss(String unitId);
  }

  @KeepApi
  public interface FullVideoListener extends AdErrorListener {
    void onAdLoad(String unitId);

    void onAdShow(String unitId);

    void onAdClick(String unitId);

    void onVideoComplete(String unitId);

    void onVideoSkip(String unitId);

    void onAdDismiss(String unitId);

    void onReward(String unitId);
  }

  @KeepApi
  public interface RewardListener extends AdErrorListener {
    void onAdLoad(String unitId);

    void onAdShow(String unitId);

    void onAdClick(String unitId);

    void onVideoComplete(String unitId);

    void onVideoSkip(String unitId);

    void onAdDismiss(String unitId);

    void onReward(String unitId);
  }

  @KeepApi
  public interface NativeExpressListener extends AdErrorListener {
    /**
     * Receives every item of one load at once; ids in the later callbacks match
     * NativeExpressItem.getId.
     */
    void onLoaded(List<NativeExpressItem> items);

    void onAdShow(String id);

    void onAdClick(String id);

    void onAdDismiss(String id);
  }

  @KeepApi
  public interface NativeExpressItem {
    void show(ViewGroup container);

    void destroy();

    String getId();
  }

  @KeepApi
  public interface DrawVideoListener extends AdErrorListener {
    void onLoaded(List<DrawVideoItem> items);

    void onAdShow(String id);

    void onAdClick(String id);

    void onVideoComplete(String id);

    void onAdDismiss(String id);

    void onVideoResume(String id);

    void onVideoPause(String id);
  }

  @KeepApi
  public interface DrawVideoItem {
    void show(ViewGroup container);

    void destroy();

    String getId();

    void startVideo();

    void stopVideo();

    void resumeVideo();

    void pauseVideo();
  }

  public String getStrategyId(String adType) {
    AdPolicyConfig.UnitConfig unitConfig = adConfigManager.getUnitConfig(adType);
    // Returns an empty string, never null, when the type has no unit config.
    return unitConfig != null ? unitConfig.getStrategyId() : "";
  }

  @KeepApi
  public interface InitCallback {
    /**
     * Each callback registered through loadAdPolicy receives exactly one of these per load it
     * waited on.
     */
    void onSuccess();

    void onFailure();
  }

  public void updateCacheValue(String adType, String value) {
    // Needs init() first because adStore is created there.
    adStore.saveReqInterval(adType, value);
  }

  private void setTrackingCallback(EventCallback trackingCallback) {
    this.trackingCallback = trackingCallback;
  }

  public List<AdPolicyConfig.VendorUnit> filterVendorUnits(String type, List<AdPolicyConfig.VendorUnit> dataList) {
    // Delegates filtering to the store created in init.
    return adStore.filterVendorUnits(type, dataList);
  }

  /**
   * 事件监听，上报
   */
  public void reportEvent(String eventName, Map<String, String> paramsMap) {
    // Unlike onEvent, this passes through the rate limiter first, and an event is dropped when the
    // limiter refuses it or no listener is set.
    if (!EventRateLimiter.getInstance().isAllowed(eventName)) {
      return;
    }
    if (eventListener != null) {
      eventListener.onEvent(eventName, paramsMap);
    }
  }

  /**
   * Needs init() first; the runnable runs on the main looper.
   */
  public void postToMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }

  /**
   * Resolves the click parser on the calling thread, then parses and saves on the main thread.
   * Only params[0] is parsed, and nothing is saved when params are empty or the vendor has no
   * parser. The real-time report flags are read when the task runs, not when it is posted.
   */
  public void reportAdEvent(final Context context, final String adType, final AdPolicyConfig.VendorUnitConfig vendorUnitConfig, final Object... params) {
    final ClickAdItemParser itemParser = getPlatform(vendorUnitConfig.getVendor());
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (params != null && params.length > 0) {
          if (itemParser != null) {
            ClickAdReporter.getInstance().saveClickReport(context, adConfigManager.isRealTimeReportReady(), adConfigManager.isRealDataReport(), vendorUnitConfig, itemParser.parseAdItem(params[0], adType));
          }
        }
      }
    });
  }

  public void postDelayed(Runnable runnable, long time) {
    mainHandler.postDelayed(runnable, time);
  }

  public void reportAdLimited(String adType, AdInfo adInfo, int type, long errorTime) {
    // Defaults describe a request made too soon (20, -100). Only type -2 switches to the
    // show-count-full case (21, -101); any other type, for example -1, keeps the defaults.
    int dataType = 20;
    int errCode = -100;
    String errMsg = "广告请求时间间隔太短";
    if (type == -2) {
      dataType = 21;
      errCode = -101;
      errMsg = "广告展示次数已满";
    }

    AdEventTracker.getInstance().reportEvent(adType, adInfo, dataType, errCode, errMsg, 0);
  }

  public void putAdData(String adType, AdInfo adInfo) {
    // Records the impression time per ad type in the store that the interval and count checks
    // read.
    adStore.saveImpressionTime(adType, adInfo);
  }
  @KeepApi
  public void setAdUnitListener(EventListener listener) {
    adUnitListener = listener;
  }
  @KeepApi
  public void setSdkFlag(boolean flag) {
    sdkFlag = flag;
  }

  public int getCacheValue(String adType, String time) {
    return adStore.checkCondition(adType, time);
  }

  /**
   * Copies every host extra into the request, then adds userCreateTime from the first install
   * date. Extras are skipped before init, but the install date is always added.
   */
  public void addRequestParams(RequestParams params) {
    if (sdkConfig != null) {
      HashMap<String, String> map = sdkConfig.getExtraMap();
      if (map != null && !map.isEmpty()) {
        for (String key : map.keySet()) {
          params.put(key, map.get(key));
        }
      }
    }
    params.put("userCreateTime", DeviceUtils.getFirstInstallDate(context));
  }

  /**
   * Replaces the whole extras map read by addRequestParams; fails the assertion before init.
   */
  @Deprecated
  public void setExtras(HashMap<String, String> extras) {
    Preconditions.assertTrue(sdkConfig != null, "AdSdk is not initialized");
    sdkConfig.setExtraMap(extras);
  }

  @KeepApi
  public void setEventListener(EventNames listener) {
    eventListener = listener;
  }

  /**
   * Only onActivityResumed does anything: it keeps a weak reference to the newest resumed Activity
   * for getCurrentActivity.
   */
  private void registerLifecycle(Application application) {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityResumed(Activity activity) {
        currentActivityRef = new WeakReference<>(activity);
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) {

      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }

  /**
   * Preference file that holds the once-per-install lazy-init flag read and written by
   * runLazyInit.
   */
  private String prefsName = ("qa_ad_iuye");

}
