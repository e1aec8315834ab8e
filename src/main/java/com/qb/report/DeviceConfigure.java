/*
 * Keeps device identifiers in a shared static map and lets callers wait for the ones made in the
 * background. startCreate runs the three providers on the IO executor in the order oaid, qid, did.
 * set stores each result and releases the callbacks that get queued for that key. The values map
 * also serves as the lock for both maps. The getQID, getDid and getOaid readers never wait and
 * give an empty string until the value exists.
 */
package com.qb.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.qb.report.base.IoExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备标识：qid、did、oaid 由 startCreate 的各 provider 在后台生成，get(key, callback) 在得到后回调；
 * imei、androidId 每次从系统读取（无权限时为空串）。
 */
public class DeviceConfigure {
    public interface Callback {
        void onResult(String value);
    }

    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, List<Callback>> waiting = new HashMap<>();

    public static void startCreate(final QidProvider qid, final DidProvider did, final OaidProvider oaid) {
        // Each id is published as soon as it is made, so oaid waiters are answered before qid and
        // did are created.
        IoExecutor.getExecutor().execute(() -> {
            set("oaid", oaid.create());
            set("qid", qid.create());
            set("did", did.create());
        });
    }

    private static void set(String key, String made) {
        // A null result is stored as an empty string, so the key still counts as made and its
        // waiters are released.
        String value = made == null ? "" : made;
        List<Callback> callbacks;
        synchronized (values) {
            values.put(key, value);
            // Waiters are taken out under the lock but called after it, on the executor thread; a
            // get that arrives after the put sees the value and runs at once.
            callbacks = waiting.remove(key);
        }
        if (callbacks != null) {
            for (Callback c : callbacks) {
                c.onResult(value);
            }
        }
    }

    /** Calls back with the id now if it is known, else once it has been made. */
    public static void get(String key, Callback callback) {
        String value;
        synchronized (values) {
            value = values.get(key);
            // The callback is queued and will run on the thread that later calls set; if
            // startCreate is never run, it never fires.
            if (value == null) {
                List<Callback> list = waiting.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    waiting.put(key, list);
                }
                list.add(callback);
                return;
            }
        }
        // Called on the caller's thread, outside the lock.
        callback.onResult(value);
    }

    private static String value(String key) {
        synchronized (values) {
            String v = values.get(key);
            return v == null ? "" : v;
        }
    }

    public static String getQID() {
        return value("qid");
    }

    public static String getDid() {
        return value("did");
    }

    public static String getOaid() {
        return value("oaid");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // Failures such as a missing permission throw and are caught, giving an empty string.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei2(Context context) {
        try {
            // Reads slot index 1; failures give an empty string, as in getImei.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(1);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
