package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in for the app API (BaseApi.primaryUrl; the control config of ConfigRequests.CDN_BASE_URL): sign-in
 * makes one user per device (header "guid") with a token, user info is looked up by the "token" header,
 * feedback and scans are stored and counted per user, and app config, docs, upgrade info and control config
 * are served from data/app_config.json, docs.json, upgrade.json and control_config.json.
 */
public class AppApi {
    /** Codes HttpObserver handles: 1005 token invalid, 17031702 no token. */
    static final int TOKEN_INVALID = 1005;
    static final int TOKEN_LESS = 17031702;
    static final int BAD_REQUEST = 0;

    public static void register(final StubServer s) {
        s.route("cwqlds/api/login/login", r -> login(s, r));
        s.route("user/getUserInfo", r -> {
            JsonObject user = userOf(s, r);
            if (user == null) {
                return tokenError(r);
            }
            JsonObject info = new JsonObject();
            // 未开通会员：no paid period
            info.addProperty("isExpired", "1");
            info.addProperty("isAttribution", "0");
            info.addProperty("isPermanent", "0");
            info.addProperty("startDateTime", "");
            info.addProperty("endDateTime", "");
            info.addProperty("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
            info.addProperty("deviceLayeredType", "");
            return StubServer.ok(info);
        });
        s.route("cwqlds/api/config/loadAppConfig", r -> StubServer.ok(StubServer.dataJson("app_config.json")));
        s.route("cwqlds/api/config/loadDoc", r -> StubServer.ok(StubServer.dataJson("docs.json")));
        s.route("cwqlds/api/config/appUpgradeInfo", r -> {
            JsonElement release = StubServer.dataJson("upgrade.json").getAsJsonObject().get(r.query.get("appType"));
            if (release == null) {
                return StubServer.envelope(BAD_REQUEST, "unknown appType: " + r.query.get("appType"), null);
            }
            return StubServer.ok(release);
        });
        s.route("cwqlds/api/common/suggestion", r -> submit(s, r, "feedback"));
        s.route("cwqlds/api/scan/scan", r -> submit(s, r, "scans"));
        s.route("adsdk/api/control/cfg", r -> {
            JsonObject byChannel = StubServer.dataJson("control_config.json").getAsJsonObject();
            String channel = r.query.get("channel");
            JsonElement cfg = channel != null && byChannel.has(channel) ? byChannel.get(channel) : byChannel.get("default");
            return StubServer.ok(cfg);
        });
    }

    /** The device's user, made and stored on its first sign-in. */
    static Object login(StubServer s, StubServer.Request r) {
        String guid = r.header("guid");
        if (guid == null || guid.isEmpty()) {
            return StubServer.envelope(BAD_REQUEST, "no device id", null);
        }
        synchronized (s) {
            for (JsonElement e : s.table("users")) {
                if (guid.equals(e.getAsJsonObject().get("guid").getAsString())) {
                    return StubServer.ok(person(e.getAsJsonObject()));
                }
            }
            JsonObject user = new JsonObject();
            user.addProperty("guid", guid);
            user.addProperty("uid", String.valueOf(10000000 + s.count("users") + 1));
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            s.store("users", user);
            return StubServer.ok(person(user));
        }
    }

    static JsonObject person(JsonObject user) {
        JsonObject p = new JsonObject();
        p.add("uid", user.get("uid"));
        p.add("token", user.get("token"));
        p.add("createTime", user.get("createTime"));
        return p;
    }

    /** The user whose token the request carries, or null. */
    static JsonObject userOf(StubServer s, StubServer.Request r) {
        String token = r.header("token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : s.table("users")) {
            if (token.equals(e.getAsJsonObject().get("token").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject tokenError(StubServer.Request r) {
        String token = r.header("token");
        return token == null || token.isEmpty()
                ? StubServer.envelope(TOKEN_LESS, "请先登录", null)
                : StubServer.envelope(TOKEN_INVALID, "登录已失效，请重新登录", null);
    }

    /** Stores the body with its user's id; answers the table's count. */
    static Object submit(StubServer s, StubServer.Request r, String table) {
        JsonObject user = userOf(s, r);
        if (user == null) {
            return tokenError(r);
        }
        JsonObject record = r.json();
        record.add("uid", user.get("uid"));
        record.addProperty("time", System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("count", s.store(table, record));
        return StubServer.ok(data);
    }
}
