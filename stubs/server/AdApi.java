package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/**
 * Part of the server stand-in: the ad SDK's servers (com.qb.adsdk): the ad policy (PolicyManager), the control config and the
 * key-behaviour config, the ad event upload (AdReportHandler), click reports (ClickAdReporter) and crash
 * reports (CrashReporter). Config comes from data files; events, clicks and crashes are stored and counted.
 */
public class AdApi {
    public static final String POLICY_REQUESTS = "ad.policyRequests";
    public static final String EVENTS = "ad.events";
    public static final String CLICKS = "ad.clicks";
    public static final String CRASHES = "ad.crashes";
    public static final String BEHAVIOR_REQUESTS = "ad.behaviorRequests";

    public static void register(StubServer s) {
        s.route("/adsdk/api/ad/policy", r -> policy(s, r));
        s.route("/adsdk/api/app/control/config", r -> config(s, r, null, "ad_control_config.json"));
        s.route("/adsdk/api/app/core/behavioral/config", r -> config(s, r, BEHAVIOR_REQUESTS, "ad_key_behaviors.json"));
        s.route("/sdkdata/api/event/up", r -> store(s, r, EVENTS, "datas"));
        s.route("/adsdk/api/data/up/ad", r -> store(s, r, CLICKS, "datas"));
        s.route("/adsdk/api/crash/post", r -> crash(s, r));
    }

    /** The policy of data/ad_policy.json, gzipped and base64-encoded when the request asks gzip=1. */
    static Object policy(StubServer s, StubServer.Request r) throws IOException {
        JsonObject request = r.json();
        s.store(POLICY_REQUESTS, request);
        String policy = StubServer.data("ad_policy.json");
        JsonObject data = new JsonObject();
        data.addProperty("policy", "1".equals(r.query.get("gzip")) ? gzipBase64(policy) : policy);
        return StubServer.ok(data);
    }

    /** A config data file; requests are stored when a table is given. */
    static Object config(StubServer s, StubServer.Request r, String table, String file) throws IOException {
        if (table != null) {
            s.store(table, r.json());
        }
        return StubServer.ok(StubServer.dataJson(file));
    }

    /** {datas: [...]}: each item is stored with the sender's user and device headers; answers the count. */
    static Object store(StubServer s, StubServer.Request r, String table, String field) {
        JsonElement body = JsonParser.parseString(r.body);
        JsonArray items = body.isJsonObject() && body.getAsJsonObject().has(field)
                ? body.getAsJsonObject().getAsJsonArray(field) : null;
        if (items == null) {
            return reply(1, field + " missing", s.count(table));
        }
        int count = s.count(table);
        for (JsonElement item : items) {
            JsonObject row = item.getAsJsonObject().deepCopy();
            row.addProperty("deviceId", r.header("deviceId"));
            row.addProperty("appId", r.header("appId"));
            count = s.store(table, row);
        }
        return reply(0, "ok", count);
    }

    /** Common params plus crashInfo; a report without crashInfo is refused. */
    static Object crash(StubServer s, StubServer.Request r) {
        JsonObject crash = r.json();
        if (!crash.has("crashInfo") || crash.get("crashInfo").getAsString().isEmpty()) {
            return reply(1, "crashInfo missing", s.count(CRASHES));
        }
        return reply(0, "ok", s.store(CRASHES, crash));
    }

    /** The {errCode, errMsg, data} shape of the ad SDK's ApiResponse; errCode 0 is success. */
    static JsonObject reply(int errCode, String errMsg, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", errCode);
        o.addProperty("errMsg", errMsg);
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        o.add("data", data);
        return o;
    }

    static String gzipBase64(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
