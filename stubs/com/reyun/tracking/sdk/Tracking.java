package com.reyun.tracking.sdk;

import java.util.UUID;

/**
 * Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk.Tracking), not served by any registry: the
 * members the code calls. It holds a device id of its own.
 */
public class Tracking {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static void setRegisterWithAccountID(String id) {
    }
}
