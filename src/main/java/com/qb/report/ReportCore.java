/*
 * Process-wide singleton that drives the analytics SDK. preInit records package facts, picks the
 * endpoints and builds the config provider, event store, executor, sender and install store.
 * startSdk runs preInit if it has not started yet. In the main process it checks appId and package
 * name, starts the device-id providers, the optional websocket, activity tracking and the
 * third-party SDK, then emits "$start". traceEvent, trackEvent and trackLogin load remote config
 * lazily from the content provider and queue JSON records on the executor for the sender.
 * setRemoteConfig writes config back through the provider, and non-main processes re-read it
 * through a content observer.
 */
package com.qb.report;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.qb.report.base.ActivityTracker;
import com.qb.report.base.HybridLogger;
import com.qb.report.base.ThirdPartySdk;
import com.qb.report.qb.ThirdPartySdkFactory;
import com.qb.report.reyun.ReyunAdapter;
import com.umeng.commonsdk.utils.UMUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中央管理器
 */
public class ReportCore {

    /**
     * Formats last_login_time in trackLogin using the default locale and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Set as the very first step of preInit. startSdk reads it to decide whether it must run
     * preInit itself.
     */
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Set only at the end of startSdk, in every process. If startSdk throws because appId or
     * package name is missing, this stays false.
     */
    private boolean initialized = false;
    /**
     * Assigned in initPackageProps during preInit. It decides whether the third-party SDK is set
     * up, whether the config observer is registered, and whether startSdk does its main-process
     * work.
     */
    private boolean isMainProcess = false;

    private Context context;
    private TaskExecutor executor;
    private WsClient wsClient;
    private HybridManager hybridManager;
    private InstallStore installStore;
    private EventSender eventSender;
    private ThirdPartySdk thirdPartySdk;
    /**
     * In-memory copy of the report switch, interval in seconds, batch size and realtime event
     * list. It is filled by fetchRemoteConfig and setRemoteConfig.
     */
    private RemoteConfig remoteConfig = new RemoteConfig();
    private ConfigProvider configProvider;

    /**
     * Makes fillDeviceProps compute the device fields only once per process.
     */
    private AtomicBoolean commonPropsFilled = new AtomicBoolean(false);

    private String channel;
    /**
     * Both URLs stay empty until preInit picks them.
     */
    private String eventUrl = "";
    private String deviceInfoUrl = "";

    /**
     * Set before the first fetch, so the lazy load runs at most once, even if it fails. Later
     * changes arrive through the observer or setRemoteConfig.
     */
    private boolean remoteConfigFetched = false;
    private final JSONObject commonProperties = new JSONObject(); // 事件公共属性
    private boolean pendingFlag = false;

    /**
     * Cache of the install day as yyyy-MM-dd, filled lazily by isFirstDayOfInstall. An empty value
     * means it has not been computed yet.
     */
    private String createDate = "";
    private SimpleDateFormat dateFormat;

    private String mainProcessName; // 主进程名

    /* 单例开始 */
    private ReportCore() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    private static final class InstanceHolder {
        private static final ReportCore INSTANCE = new ReportCore();
    }

    public static ReportCore getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /* 单例结束 */

    private void ensureRemoteConfigLoaded() {
        // Later callers return here, so the content-provider query happens once per process.
        if (remoteConfigFetched) {
            return;
        }
        remoteConfigFetched = true;
        fetchRemoteConfig();
    }

    public String getDeviceInfoUrl() {
        return deviceInfoUrl;
    }

    /**
     * 预初始化，初始化相关系统信息
     */
    public void preInit(final Context context, boolean isQaTest) {
        // The flag is set before any other work, so `startSdk` will not run `preInit` again, even if
        // `preInit` throws partway through.
        initStarted.set(true);
        // Start time for the debug-only timing report, which flags preInit runs longer than 40 ms.
        long now = System.currentTimeMillis();
        this.context = context;
        this.channel = Properties.getInstance().getChannel();
        // isQaTest selects the QA or production endpoint for both the event upload and the
        // device-info URL.
        this.eventUrl = isQaTest ? "https://qa.analytics.example/sdkdata/api/action/post"
                : "https://evt-data-api.analytics.example/sdkdata/api/action/post";
        this.deviceInfoUrl = isQaTest ? "https://qa.analytics.example/adsdk/api/device/deviceInfo"
                : "https://sdk-api.analytics.example/adsdk/api/device/deviceInfo";

        // Must run before the next lines: it stores $packageName, which the ConfigProvider is
        // keyed by, and it assigns isMainProcess, which is tested below.
        initPackageProps(context);
        PropertyUtils.init(context);

        String pkgName = Properties.getProperty("$packageName", "");
        // The provider URI built here is shared by fetchRemoteConfig, setRemoteConfig and the
        // config observer.
        this.configProvider = new ConfigProvider(pkgName);
        EventStore eventStore = new EventStore(context, configProvider);
        this.executor = new TaskExecutorImpl(context);
        // The sender writes events through the app's ContentResolver and the event store built
        // above.
        this.eventSender = new ReportSender(context, context.getContentResolver(), eventStore);
        this.installStore = new InstallStore(context);

        // Zero means no activation time has been recorded, so only a nonzero value is published as
        // $activateTime.
        long installTime = installStore.getActivateTime();
        if (installTime != 0) {//设置首次安装
            Properties.setProperty("$activateTime", String.valueOf(installTime));
        }

        //仅主进程初始化 第三方上报SDK
        if (isMainProcess) {
            // Outside the main process `thirdPartySdk` is never assigned and stays null, so
            // `startSdk` assumes the main process.
            initThirdPartySdk();
        }
        // Registers the observer only when this is not the main process; see
        // registerConfigObserver.
        registerConfigObserver();

        if (Logger.isDebug()) {
            long take = System.currentTimeMillis() - now;
            if (take > 40L) {
                Log.e("DebugTrace", "QBReportSDK init Take Time(" + take + ") > 40ms");
            }
            Logger.debug("QBReportSDK preinit time({}ms), appId[{}] channel[{}] qaMode[{}], version[{}] mainProcessName[{}] isMainProcess[{}] ",
                    take, "", channel, isQaTest, "2.1.2", mainProcessName, isMainProcess);
        }
    }

    /**
     * 正式初始化，初始化后才能使用
     */
    public void startSdk(final Context context, boolean isQaTest) {
        // preInit must have run, because the code below uses installStore, thirdPartySdk and
        // channel, which only preInit sets.
        if (!initStarted.get()) {
            // 如果用户未主动预初始化，则内部先执行预初始化
            preInit(context, isQaTest);
        }

        // Other processes skip all setup and are only marked initialized.
        if (isMainProcess) {
            long now = System.currentTimeMillis();
            String appId = Properties.getProperty("$appId", "");
            String pkgName = Properties.getProperty("$packageName", "");
            // appId must be set in Properties before this call. An empty appId or package name
            // throws here, before initialized is set.
            if (TextUtils.isEmpty(appId)) {
                throw new NullPointerException("QBReport appId do not set value.");
            }
            if (TextUtils.isEmpty(pkgName)) {
                throw new NullPointerException("QBReport pkg do not set value.");
            }

            // The qid, did and oaid providers are seeded with the values PropertyUtils has stored
            // for each key.
            DeviceConfigure.startCreate(new QidProvider(context, PropertyUtils.get("qid")),
                    new DidProvider(context, channel, PropertyUtils.get("did")), new OaidProvider(context, PropertyUtils.get("oaid")));

            // The websocket is created only when $wsEnable is exactly "1". It starts later, once
            // the did arrives through subscribeDid.
            if ("1".equals(Properties.getProperty("$wsEnable", ""))) {
                wsClient = new WsClient(appId, isQaTest);
                subscribeDid();
            }
            ActivityTracker.getInstance().collect(context);
            // thirdPartySdk is non-null here, because preInit assigned it in the main process.
            thirdPartySdk.init(context, isQaTest);

            // Passes false here, whereas refreshDeviceInfo passes true.
            installStore.update(false);
            // 更新上报安装时间
            Map<String, String> properties = new HashMap<>(1);
            properties.put("installTime", Properties.getProperty("$createTime", ""));
            traceEvent("$start", properties);

            if (Logger.isDebug()) {
                long take = System.currentTimeMillis() - now;
                if (take > 40L) {
                    Log.e("DebugTrace", "QBReportSDK init Take Time(" + take + ") > 40ms");
                }
                Logger.debug("QBReportSDK init time({}ms), appId[{}] channel[{}] qaMode[{}], version[{}] mainProcessName[{}] isMainProcess[{}] ",
                        take, "", channel, isQaTest, "2.1.2", mainProcessName, isMainProcess);
            }
        }
        initialized = true;

    }

    /**
     * Callback from the did subscription. The client only exists when startSdk created it, and the
     * did must be set before start.
     */
    private void startWsInit(String deviceId) {
        Logger.debug("QBReportSDK#startWsInit 异步获取 did {} ", deviceId);
        wsClient.setDid(deviceId);

        wsClient.start();
    }


    private void subscribeDid() {
        // Asynchronous: startWsInit runs whenever DeviceConfigure delivers the did, not inside
        // startSdk.
        DeviceConfigure.get("did", did -> startWsInit(did));
    }

    /**
     * Tries ReyunAdapter first, then ThirdPartySdkFactory, and falls back to a no-op
     * implementation. Throwable is caught, so linkage errors such as a missing class also fall
     * through to the next option.
     */
    private void initThirdPartySdk() {
        try {
            this.thirdPartySdk = ReyunAdapter.getInstance();
        } catch (Throwable e) {
            Logger.error(e, "初始化第三方上报SDK完成");
            this.thirdPartySdk = new ThirdPartySdk() {
                @Override
                public void init(Context context, boolean mQaTest) {

                }

                @Override
                public void updateDeviceInfo(Context context) {

                }
            };
            try {
                this.thirdPartySdk = ThirdPartySdkFactory.getInstance();
            } catch (Throwable t1) {
                Logger.error(t1, "初始化第三方上报SDK完成");
                this.thirdPartySdk = new ThirdPartySdk() {
                    @Override
                    public void init(Context context, boolean isQaTest) {

                    }

                    @Override
                    public void updateDeviceInfo(Context context) {

                    }
                };
            }
        }
    }

    /**
     * Only non-main processes listen, so their in-memory remoteConfig follows changes that another
     * process writes through the provider.
     */
    private void registerConfigObserver() {
        if (!isMainProcess) {
            // `new Handler()` binds to the calling thread's `Looper`, so in a non-main process
            // `preInit` must be called on a thread that has one. Otherwise the constructor throws.
            Handler observHandler = new Handler();
            ConfigChangeObserver permissionObserver = new ConfigChangeObserver(observHandler);
            // notifyForDescendants is true, so changes to child URIs of the config URI also
            // trigger a re-fetch.
            context.getContentResolver()
                    .registerContentObserver(configProvider.getUri(), true, permissionObserver);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isMainProcess() {
        return isMainProcess;
    }

    public Context getContext() {
        return context;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    /**
     * Returns 0 when no hybrid manager exists.
     */
    public int getHybridState() {
        if (hybridManager != null) {
            return hybridManager.getState();
        }
        return 0;
    }

    public void setHybridState(int depth) {
        if (hybridManager != null) {
            hybridManager.setState(depth);
        }
    }

    public List<String> getRealtimeEvents() {
        return remoteConfig.getRealtimeEvents();
    }

    public int getBatchSize() {
        return remoteConfig.getBatch();
    }

    /**
     * Converts the remote interval from seconds to milliseconds, e.g. 30 becomes 30000. The 1000L
     * keeps the math in long.
     */
    public long getInternalIntervalMillis() {
        return remoteConfig.getInterval() * 1000L;
    }

    public boolean isTraceOpen() {
        return remoteConfig.isOpen();
    }

    public long getInstallTime() {
        // Returns 0 before preInit has created the install store.
        return (installStore != null) ? installStore.getActivateTime() : 0;
    }

    /**
     * 写入上报数据，上报开关未开启时不上报
     *
     * @param eventName  事件名
     * @param extraProps 额外参数
     */

    public void traceEvent(final String eventName, final Map<String, String> extraProps) {
        // Empty or null names are ignored. Otherwise the config is loaded once, and the event is
        // dropped while the remote switch is closed.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        ensureRemoteConfigLoaded();

        if (!isTraceOpen()) {
            Logger.debug("QBReport onTrace not open.");
            return;
        }

        enqueueEvent(eventName, extraProps);
    }

    /**
     * 写入上报数据，不检查上报开关
     *
     * @param eventName  事件名
     * @param extraProps 额外参数
     */
    public void trackEvent(java.lang.String eventName, java.util.Map<java.lang.String, java.lang.String> extraProps) {
        // Same as traceEvent, but it queues the event whatever the remote switch says.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        ensureRemoteConfigLoaded();
        enqueueEvent(eventName, extraProps);
    }

    /**
     * 事件上报、放入队列，达到一定的数量后批量上报、
     * @param eventName
     * @param extraProps
     */
    private void enqueueEvent(String eventName, Map<String, String> extraProps){
        // The record is built on the executor. ts and is_first_day therefore reflect when the task
        // runs, not when the method was called.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long curTime = System.currentTimeMillis();
                    JSONObject eventObj = new JSONObject();
                    // The random UUID with dashes removed gives a 32-character hex id.
                    eventObj.put("id", UUID.randomUUID().toString().replace("-", ""));
                    eventObj.put("ts", curTime);
                    eventObj.put("event", eventName);
                    eventObj.put("type", "event");
                    eventObj.put("event_type", "action");
                    // "1" when the event falls on the same calendar day as the install, otherwise
                    // "0".
                    eventObj.put("is_first_day", isFirstDayOfInstall(curTime) ? "1" : "0");
                    if (extraProps != null && !extraProps.isEmpty()) {
                        eventObj.put("extra_props", new JSONObject(extraProps));
                    }
                    if (Logger.isDebug()) {
                        Logger.debug("onTrace {}", eventObj.toString());
                    }
                    // The third argument is true only when the remote realtime list contains this
                    // event name.
                    eventSender.report("", eventObj, getRealtimeEvents().contains(eventName));
                } catch (JSONException e) {
                    Logger.error(e, "");
                }
            }
        });
    }

    /**
     * 设置用户ID
     */

    public void trackLogin(String userId, Map<String, String> extras) {
        // Empty user ids are logged and ignored. A valid id is stored in $userId at once, so
        // fillExtraCommonProps reports it as $user_id.
        if (TextUtils.isEmpty(userId)) {
            Logger.warn("QBReport onLogin userId empty.");
            return;
        }

        Properties.setProperty("$userId", userId);


        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long curTime = System.currentTimeMillis();
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("id", UUID.randomUUID().toString().replace("-", ""));
                    dataJson.put("ts", curTime);
                    dataJson.put("type", "user");
                    dataJson.put("user_id", userId);

                    JSONObject ttObj = new JSONObject();
                    // Device identifiers go into extra_props under the keys pId, pId1, pId2 and
                    // pId3.
                    ttObj.put("pId", DeviceConfigure.getImei(context));
                    ttObj.put("pId3", DeviceConfigure.getImei2(context));
                    ttObj.put("pId2", DeviceConfigure.getAndroidID(context));
                    ttObj.put("pId1", DeviceConfigure.getOaid());
                    dataJson.put("extra_props", ttObj);

                    // Extras are copied to the top level. Because put replaces values, an extra
                    // can override id, ts, type, user_id or extra_props.
                    if (extras != null && !extras.isEmpty()) {
                        for (String key : extras.keySet()) {
                            dataJson.put(key, extras.get(key));
                        }
                    }

                    // action_type defaults to the number 2. A numeric string is converted, e.g.
                    // "3" becomes 3. A non-numeric string makes Integer.valueOf throw, and the
                    // value stays as the original string.
                    String action_type = dataJson.optString("action_type", "");
                    if(TextUtils.isEmpty(action_type)){
                        dataJson.put("action_type", 2);
                    } else {
                        try {
                            dataJson.put("action_type", Integer.valueOf(action_type));
                        }catch (Exception e){}
                    }

                    // A numeric register_time string is turned into a long. Any other value is
                    // kept as given.
                    String register_time = dataJson.optString("register_time", "");
                    if(!TextUtils.isEmpty(register_time)){
                        try {
                            dataJson.put("register_time", Long.valueOf(register_time));
                        }catch (Exception e){}
                    }

                    // Set after the extras, so any extra with this key is overwritten.
                    dataJson.put("last_login_time", timeFormat.format(new Date(curTime)));

                    if (Logger.isDebug()) {
                        Logger.debug("onLogin {}", dataJson.toString());
                    }
                    // Login records are always sent with the realtime flag set.
                    eventSender.report("", dataJson, true);
                } catch (JSONException e) {
                    Logger.error(e, "");
                }
            }
        });
    }

    /**
     * 刷新设备信息
     */
    public void refreshDeviceInfo() {
        // Both calls are null-checked, so before preInit this method does nothing.
        if (thirdPartySdk != null) {
            thirdPartySdk.updateDeviceInfo(context);
        }
        if (installStore != null) {
            installStore.update(true);
        }
    }

    /**
     * Device fields are filled only on the first call, while the fields in fillExtraCommonProps
     * are refreshed on every call. The shared object itself is returned, so changes a caller makes
     * show up in later calls.
     */
    public JSONObject getCommonProperties() {
        fillDeviceProps();
        fillExtraCommonProps();
        if (Logger.isDebug()) {
            Logger.debug("commonProperties {}", commonProperties.toString());
        }
        return commonProperties;
    }

    /**
     * Compares the package's first install time with its last update time. Equal values give "0"
     * (new install) and different values give "1" (update install). "-1" is returned when the
     * package is not found.
     */
    public String getInstallType(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                return "0"; //全新安装
            } else {
                return "1"; //覆盖安装
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "-1";
    }

    /**
     * @param open     是否开启上报
     * @param interval 上报间隔（秒）
     * @param batch    批量上报条数
     * @param events   实时上报的事件
     */
    public void setRemoteConfig(boolean open, int interval, int batch, List<String> events) {
        // Returns early when nothing changed, so the provider gets no insert.
        if (remoteConfig.isOpen() == open
                && remoteConfig.getInterval() == interval
                && remoteConfig.getBatch() == batch
                && CommonUtils.listEquals(remoteConfig.getRealtimeEvents(), events)) {
            Logger.debug("Core#setRemoteConfig: Not change");
            return;
        }
        // The in-memory copy is updated before the provider write.
        remoteConfig.setOpen(open);
        remoteConfig.setInterval(interval);
        remoteConfig.setBatch(batch);
        remoteConfig.setRealtimeEvents(events);
        JSONObject value = new JSONObject();
        try {
            value.put("open", open);
            // The interval is stored under the key "internal".
            value.put("internal", interval);
            value.put("batch", batch);
            // realtime_event is omitted when the list is null or empty.
            if (events != null && events.size() > 0) {
                JSONArray array = new JSONArray();
                for (int index = 0, count = events.size(); index < count; index++) {
                    array.put(events.get(index));
                }
                value.put("realtime_event", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("Core#setRemoteConfig: json {}", value.toString());
        ContentValues values = new ContentValues();
        values.put(ConfigProvider.CONFIG_COLUMN, value.toString());
        context.getContentResolver().insert(configProvider.getUri(), values);
    }

    /**
     * Passes each row's config column to remoteConfig.parse in cursor order. Any exception is
     * logged, and whatever remoteConfig already holds is kept.
     */
    public void fetchRemoteConfig() {
        try {
            Cursor cursor =
                    context.getContentResolver().query(configProvider.getUri(), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex(ConfigProvider.CONFIG_COLUMN);
                    String valueJsonStr = cursor.getString(columnIndex);
                    Logger.debug("Core#getRemoteConfig: config {}", valueJsonStr);
                    remoteConfig.parse(valueJsonStr);
                    Logger.debug("Core#getRemoteConfig: config setData {}", remoteConfig);
                }
            }
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    private void fillDeviceProps() {
        // getAndSet lets only the first caller fill the device fields; every later call returns at
        // once.
        if (commonPropsFilled.getAndSet(true)) {
            return;
        }
        synchronized (commonProperties) {
            try {
                // A null manufacturer becomes "UNKNOWN", and both manufacturer and model are
                // trimmed.
                String manufacturer = Build.MANUFACTURER;
                if (manufacturer == null) {
                    manufacturer = "UNKNOWN";
                }
                manufacturer = manufacturer.trim();

                commonProperties.put("$manufacturer", manufacturer);
                if (TextUtils.isEmpty(Build.MODEL)) {
                    commonProperties.put("$model", "UNKNOWN");
                } else {
                    commonProperties.put("$model", Build.MODEL.trim());
                }
                commonProperties.put("$os", "android");
                commonProperties.put("$device_id", Properties.getProperty("$deviceId", ""));
                commonProperties.put("$os_version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
                commonProperties.put("$app_version", Properties.getProperty("$appVersion", ""));
                commonProperties.put("$channel", Properties.getProperty("$channel", ""));
                // The screen size comes from getRealSize on API 17+, getSize on API 13–16, and the
                // old width and height getters below that. The size and the rotation are then
                // passed to CommonUtils.
                try {
                    WindowManager windowManager =
                            (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    int rotation = display.getRotation();
                    int realWidth = 0, realHeight = 0;
                    if (Build.VERSION.SDK_INT >= 17) {
                        Point size = new Point();
                        display.getRealSize(size);
                        realWidth = size.x;
                        realHeight = size.y;
                    } else if (Build.VERSION.SDK_INT >= 13) {
                        Point size = new Point();
                        display.getSize(size);
                        realWidth = size.x;
                        realHeight = size.y;
                    } else {
                        realWidth = display.getWidth();
                        realHeight = display.getHeight();
                    }
                    commonProperties.put("$screen_width", CommonUtils.getScreenWidth(rotation, realWidth, realHeight));
                    commonProperties.put("$screen_height", CommonUtils.getScreenHeight(rotation, realWidth, realHeight));
                } catch (Exception e) {
                    // If the display lookup throws, the resources' DisplayMetrics are used
                    // instead.
                    try {
                        if (context.getResources() != null) {
                            DisplayMetrics displayMetrics =
                                    context.getResources().getDisplayMetrics();
                            commonProperties.put("$screen_width", displayMetrics.widthPixels);
                            commonProperties.put("$screen_height", displayMetrics.heightPixels);
                        }
                    } catch (JSONException e1) {
                        Logger.error(e1, "");
                    }
                }
            } catch (JSONException e) {
                Logger.error(e, "");
            }
        }
    }

    /**
     * Runs on every getCommonProperties call, so network type, user id, versions and location
     * fields reflect the latest Properties values.
     */
    private void fillExtraCommonProps() {
        synchronized (commonProperties) {
            try {
                commonProperties.put("$network", CommonUtils.getNetworkType(context));
                commonProperties.put("$user_id", Properties.getProperty("$userId", ""));
                commonProperties.put("$ad_version", Properties.getProperty("$adVersion", ""));
                commonProperties.put("$mon_version", Properties.getProperty("$monVersion", ""));
                commonProperties.put("$task_version", Properties.getProperty("$taskVersion", ""));
                commonProperties.put("$content_version", Properties.getProperty("$contentVersion", ""));

                commonProperties.put("$country", Properties.getProperty("$country", ""));
                commonProperties.put("$ip", Properties.getProperty("$ip", ""));
                commonProperties.put("$province", Properties.getProperty("$province", ""));
                commonProperties.put("$city", Properties.getProperty("$city", ""));

            } catch (JSONException e) {
                Logger.error(e, "");
            }
        }
    }

    /**
     * All four tt properties must be non-empty, and the first missing one throws. Without a hybrid
     * manager the call only logs.
     */
    public void startHybrid(int perStoneUnitTime, Runnable stoneRunnable) {
        if (hybridManager != null) {
            String identity = Properties.getProperty("ttIdentity", "");
            String role_id = Properties.getProperty("ttRoleid", "");
            String security_key = Properties.getProperty("ttSecuritykey", "");
            String site_id = Properties.getProperty("ttSiteid", "");
            if (TextUtils.isEmpty(identity)) {
                throw new NullPointerException("please Properties.setProperty(Properties.TT_IDENTITY, \"头条identity\")");
            }
            if (TextUtils.isEmpty(role_id)) {
                throw new NullPointerException("please Properties.setProperty(Properties.TT_ROLEID, \"头条role_id\")");
            }
            if (TextUtils.isEmpty(security_key)) {
                throw new NullPointerException("please Properties.setProperty(Properties.TT_SECURITYKEY, \"头条security_key\")");
            }
            if (TextUtils.isEmpty(site_id)) {
                throw new NullPointerException("please Properties.setProperty(Properties.TT_SITEID, \"头条site_id\")");
            }
            hybridManager.start(perStoneUnitTime);
        } else {
            HybridLogger.info("Core#OnHyBrid ttHyBridManager == null");
        }
    }

    /**
     * Re-reads the provider into the singleton's remoteConfig whenever the config URI changes.
     */
    private static class ConfigChangeObserver extends ContentObserver {

        public ConfigChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ReportCore.getInstance().fetchRemoteConfig();
            Logger.debug("Core#getRemoteConfig: PersonContentObserer {}", selfChange);
        }
    }


    /**
     * Formats $createTime (millis) as yyyy-MM-dd once, caches it in createDate, and compares it
     * with the day of time in the default time zone. For example, an install at 23:59 and an event
     * one minute later give different day strings, so the result is false. An empty $createTime
     * gives true.
     */
    private boolean isFirstDayOfInstall(long time) {

        //当CreateDate为空时 , 去拿 Create_Time 计算
        if (TextUtils.isEmpty(createDate)) {
            String createTime = Properties.getProperty("$createTime", "");
            //createTime 为空时
            if (TextUtils.isEmpty(createTime)) return true;

            //把createTime转化成yyyy-MM-dd格式，并存储到createDate,下次直接拿createDate 进行比较
            if (dateFormat == null) dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            createDate = dateFormat.format(Long.parseLong(createTime));

            //createDate 为空时
            if (TextUtils.isEmpty(createDate)) return true;
        }
        String currentDate;
        try {
            if (dateFormat == null) dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            currentDate = dateFormat.format(time);
            return createDate.equals(currentDate);
        } catch (Exception e) {
            Logger.error(e, "");
            return true;
        }

    }

    //初始化基础包名、安装时间、主进行名称
    private void initPackageProps(Context context) {
        // packageName
        String pkgName;
        // Falls back to an empty package name, which the version lookup below then fails on,
        // leaving appVersion empty.
        try {
            pkgName = context.getApplicationContext().getPackageName();
        } catch (Exception e) {
            Logger.error(e, "Exception getting app packageName");
            pkgName = "";
        }
        Properties.setProperty("$packageName", pkgName);
        // versionName
        String appVersion;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            appVersion = packageInfo.versionName;
        } catch (Exception e) {
            Logger.error(e, "Exception getting app version name");
            appVersion = "";
        }
        Properties.setProperty("$appVersion", appVersion);

        // The main process name comes from CommonUtils. When that is empty, the manifest meta-data
        // is read; if that key is absent too, the name is null. isMainProcess is then set from
        // UMUtils and published as $isMainProcess.
        Properties.setProperty("$mainProcessName", mainProcessName = CommonUtils.getMainProcessName(context));
        // 未取到主进程名时，读取 manifest 中 meta-data com.qb.report.android.MainProcessName
        if (TextUtils.isEmpty(mainProcessName)) {
            Bundle metaData = null;
            try {
                metaData = context.getApplicationContext().getPackageManager()
                        .getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(e, "");
            }
            if (null == metaData) {
                metaData = new Bundle();
            }
            mainProcessName = metaData.getString("com.qb.report.android.MainProcessName");
        }
        // isMainProcess
        Properties.setProperty("$isMainProcess", String.valueOf(isMainProcess = UMUtils.isMainProgress(context)));

        // 安装时间
        Properties.setPropertyStore("$createTime", new AppInstallTimeStore());

    }

    /**
     * Supplies the $createTime property on demand, from the package's firstInstallTime.
     */
    public static class AppInstallTimeStore extends Properties.NewSingleStore {

        /**
         * Returns 0 when the lookup throws, for example when the singleton has no context yet
         * because preInit has not run.
         */
        private long getFirstInstallTime() {
            long firstInstallTime = 0;
            try {
                ReportCore instance = ReportCore.getInstance();
                Context context = instance.getContext();
                // Depends on `preInit` having set the context on the singleton.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo.firstInstallTime;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return firstInstallTime;
        }

        @Override
        public String getActual() {
            try {
                long firstInstallTime = getFirstInstallTime();
                if (Logger.isDebug()) {
                    Logger.debug("AppInstallTimeStore FirstInstallTime {}", firstInstallTime);
                }
                // A zero time is treated as unknown and reported as an empty string.
                if (firstInstallTime != 0) {
                    return String.valueOf(firstInstallTime);
                }
            } catch (Exception ignored) {
            }
            return "";
        }
    }

}
