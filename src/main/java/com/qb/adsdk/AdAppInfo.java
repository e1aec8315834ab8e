/*
 * Carries the app-level settings for the ad SDK: app and user identifiers, per-network app IDs,
 * channel, version, device ID, and flags for debug, QA and multi-process use. Instances are meant
 * to come from Builder.build(), which copies the builder's current values. After that, only the
 * fields with setters can change. No field is checked, so anything left unset stays null, false or
 * 0.
 */
package com.qb.adsdk;

import java.util.HashMap;

/**
 * Keep stops code shrinking from removing or renaming the class, so it can still be reached by
 * name.
 */
@androidx.annotation.Keep
public class AdAppInfo {
  
  public static final int MODE_0 = 0;
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_3 = 3;
  public static final int MODE_4 = 4;
  private String appId;
  private String userId;
  private boolean multiProcess;
  private boolean debug;
  private String appName;
  private String ttAppId;
  private String gdtAppId;
  private String channel;
  private String appVersion;
  private String deviceId;
  private boolean qaMode; //是否测试模式
  /**
   * The map is stored by reference, so later changes made by whoever passed it show up here.
   */
  private HashMap<String, String> extraMap;
  private int oldKeyBehavior;
  private String packageName;
  
  public String getDeviceId() {
    return deviceId;
  }
  
  public String getGdtAppId() {
    return gdtAppId;
  }
  
  @Deprecated
  public HashMap<String, String> getExtraMap() {
    return extraMap;
  }
  
  public int getOldKeyBehavior() {
    return oldKeyBehavior;
  }
  
  public String getPackageName() {
    return packageName;
  }
  
  public String getTtAppId() {
    return ttAppId;
  }
  
  public String getUserId() {
    return userId;
  }
  
  public boolean isDebug() {
    return debug;
  }
  
  public boolean isMultiProcess() {
    return multiProcess;
  }
  
  public boolean isQaMode() {
    return qaMode;
  }
  
  /**
   * Labels the output AdConfig and prints extraMap as map; all fourteen fields are included.
   */
  @Override
  public String toString() {
    return "AdConfig{" +
        "appId='" + appId + '\'' +
        ", userId='" + userId + '\'' +
        ", multiProcess=" + multiProcess +
        ", debug=" + debug +
        ", appName='" + appName + '\'' +
        ", ttAppId='" + ttAppId + '\'' +
        ", gdtAppId='" + gdtAppId + '\'' +
        ", channel='" + channel + '\'' +
        ", appVersion='" + appVersion + '\'' +
        ", deviceId='" + deviceId + '\'' +
        ", qaMode=" + qaMode +
        ", oldKeyBehavior=" + oldKeyBehavior +
        ", packageName='" + packageName + '\'' +
        ", map=" + extraMap +
        '}';
  }
  
  
  public String getAppId() {
    return appId;
  }
  
  public String getAppName() {
    return appName;
  }
  
  public String getAppVersion() {
    return appVersion;
  }
  
  public String getChannel() {
    return channel;
  }
  
  /**
   * The setters let setter-backed fields change after build. ttAppId, gdtAppId, appName,
   * packageName and oldKeyBehavior have no setter, so they are fixed once built.
   */
  public void setUserId(String userId) {
    this.userId = userId;
  }
  
  public void setAppId(String appId) {
    this.appId = appId;
  }
  
  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }
  
  public void setChannel(String channel) {
    this.channel = channel;
  }
  
  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }
  
  public void setDebug(boolean debug) {
    this.debug = debug;
  }
  
  public void setMultiProcess(boolean multiProcess) {
    this.multiProcess = multiProcess;
  }
  
  public void setQaMode(boolean qaMode) {
    this.qaMode = qaMode;
  }
  
  @Deprecated
  public void setExtraMap(HashMap<String, String> extraMap) {
    this.extraMap = extraMap;
  }
  
  /**
   * Collects values through chained with* calls and can be reused; each build() makes a new
   * AdAppInfo from whatever is set at that moment.
   */
  @androidx.annotation.Keep
  public static class Builder {
    private String appId;
    private String userId;
    private boolean multiProcess;
    private boolean debug;
    private String appName;
    private String ttAppId;
    private String gdtAppId;
    private String channel;
    private String appVersion;
    private String deviceId;
    private boolean qaMode;
    private HashMap<String, String> extraMap;
    private int oldKeyBehavior;
    private String packageName;
    
    public Builder withAppId(String appId) {
      this.appId = appId;
      return this;
    }
    
    public Builder withAppName(String appName) {
      this.appName = appName;
      return this;
    }
    
    public Builder withAppVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }
    
    public Builder withChannel(String channel) {
      this.channel = channel;
      return this;
    }
    
    public Builder withDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }
    
    public Builder withGdtAppId(String gdtAppId) {
      this.gdtAppId = gdtAppId;
      return this;
    }
    
    public Builder withPackageName(String packageName) {
      this.packageName = packageName;
      return this;
    }
    
    public Builder withTtAppId(String ttAppId) {
      this.ttAppId = ttAppId;
      return this;
    }
    
    public Builder withUserId(String userId) {
      this.userId = userId;
      return this;
    }
    
    /**
     * Fields with setters go through them, and the rest are assigned directly, which the nested
     * class may do with the outer class's private fields. A builder with nothing set yields nulls,
     * false flags and oldKeyBehavior 0.
     */
    public AdAppInfo build() {
      AdAppInfo config = new AdAppInfo();
      config.setAppId(appId);
      config.setUserId(userId);
      config.setMultiProcess(multiProcess);
      config.setDebug(debug);
      config.setDeviceId(deviceId);
      config.setAppVersion(appVersion);
      config.setChannel(channel);
      // Hands over the same map object, so two instances built from one builder share it.
      config.setExtraMap(extraMap);
      config.ttAppId = ttAppId;
      config.gdtAppId = gdtAppId;
      config.appName = appName;
      config.setQaMode(qaMode);
      config.packageName = packageName;
      config.oldKeyBehavior = oldKeyBehavior;
      return config;
    }
    
    public Builder withMultiProcess(boolean multiProcess) {
      this.multiProcess = multiProcess;
      return this;
    }
    
    public Builder withQaMode(boolean qaMode) {
      this.qaMode = qaMode;
      return this;
    }
    
    public Builder withDebug(boolean debug) {
      this.debug = debug;
      return this;
    }
    
    @Deprecated
    public Builder withExtraMap(HashMap<String, String> extraMap) {
      this.extraMap = extraMap;
      return this;
    }
    
    /**
     * Any int is accepted; nothing here checks it against the MODE constants.
     */
    public Builder withOldKeyBehavior(int oldKeyBehavior) {
      this.oldKeyBehavior = oldKeyBehavior;
      return this;
    }
  }
  
  
}
