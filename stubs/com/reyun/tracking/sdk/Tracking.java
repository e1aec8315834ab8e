package com.reyun.tracking.sdk;

import java.util.UUID;

/**
 * Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk.Tracking), not served by any registry: the
 * members the code calls. It holds a device id of its own and the account registered with it.
 */
public class Tracking {
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private static volatile String accountId;

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static void setRegisterWithAccountID(String id) {
        accountId = id;
    }
}
