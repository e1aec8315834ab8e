// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.AdError.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;
}
