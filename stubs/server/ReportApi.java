package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the server stand-in: the report SDK's servers (com.qb.report): event batches (ReportSender), device info (InstallStore) and
 * activation / startup attribution (AttributionClient).
 */
public class ReportApi {
    public static final String EVENTS = "report.events";
    public static final String DEVICES = "report.devices";
    public static final String ACTIVATIONS = "report.activations";
    public static final String DEVICE_EVENTS = "report.deviceEvents";

    public static void register(StubServer s) {
        s.route("/sdkdata/api/action/post", r -> events(s, r));
        s.route("/adsdk/api/device/deviceInfo", r -> deviceInfo(s, r));
        s.route("/report/api/app/device/active/V3", r -> activate(s, r));
        s.route("/report/api/app/device/event", r -> deviceEvent(s, r));
    }

    /** [{app_id, from, common_props, extras: [event...]}]: each event is stored with its batch's app_id and common_props and the user headers. */
    static Object events(StubServer s, StubServer.Request r) {
        JsonArray batches = JsonParser.parseString(r.body).getAsJsonArray();
        int received = 0;
        int count = s.count(EVENTS);
        for (JsonElement b : batches) {
            JsonObject batch = b.getAsJsonObject();
            String appId = batch.has("app_id") ? batch.get("app_id").getAsString() : "";
            if (appId.isEmpty()) {
                return StubServer.envelope(0, "app_id missing", null);
            }
            for (JsonElement e : batch.getAsJsonArray("extras")) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                event.addProperty("app_id", appId);
                event.add("common_props", batch.get("common_props"));
                for (String h : new String[]{"userCycleType", "activeDate", "isUpgradeUser"}) {
                    event.addProperty(h, r.header(h));
                }
                count = s.store(EVENTS, event);
                received++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("received", received);
        data.addProperty("count", count);
        return StubServer.ok(data);
    }

    /** Stores the device info; answers the time this device (by did) was first seen as its activateTime. */
    static Object deviceInfo(StubServer s, StubServer.Request r) {
        JsonObject info = r.json();
        String did = info.has("did") ? info.get("did").getAsString() : "";
        if (did.isEmpty()) {
            return StubServer.envelope(0, "did missing", null);
        }
        JsonObject old = first(s, DEVICES, "did", did);
        long activateTime = old == null ? System.currentTimeMillis() : old.get("activateTime").getAsLong();
        info.addProperty("activateTime", activateTime);
        int count = s.store(DEVICES, info);
        JsonObject data = new JsonObject();
        data.addProperty("activateTime", activateTime);
        data.addProperty("count", count);
        return StubServer.ok(data);
    }

    /** Activation: the attribution is the channel and time of the device's (smDid) first activation. */
    static Object activate(StubServer s, StubServer.Request r) {
        JsonObject a = r.json();
        String smDid = a.has("smDid") ? a.get("smDid").getAsString() : "";
        if (smDid.isEmpty() || !a.has("appId")) {
            return new StubServer.Reply(400, StubServer.envelope(0, "appId and smDid are required", null));
        }
        JsonObject first = first(s, ACTIVATIONS, "smDid", smDid);
        a.addProperty("serverTime", System.currentTimeMillis());
        s.store(ACTIVATIONS, a);
        JsonObject data = new JsonObject();
        data.addProperty("isNew", first == null);
        data.add("channel", (first == null ? a : first).get("channel"));
        data.add("activeTime", (first == null ? a : first).get("serverTime"));
        return StubServer.ok(data);
    }

    /** The first record of the table whose key holds the value, or null. */
    private static JsonObject first(StubServer s, String table, String key, String value) {
        for (JsonElement e : s.table(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A device event (startup) of an activated device. */
    static Object deviceEvent(StubServer s, StubServer.Request r) {
        JsonObject e = r.json();
        if (!e.has("event") || !e.has("smDid")) {
            return new StubServer.Reply(400, StubServer.envelope(0, "event and smDid are required", null));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", s.store(DEVICE_EVENTS, e));
        return StubServer.ok(data);
    }
}
