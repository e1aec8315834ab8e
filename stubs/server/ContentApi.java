package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the content API (BaseApi.fortuneUrl): the lists of each category code (1 weather, 2 health,
 * 4 jokes, 5 history), paged by page (from 1) and size, and one health item by id, served from
 * data/content.json.
 */
public class ContentApi {

    public static void register(final StubServer s) {
        s.route("fortune/api/content/list", r -> {
            JsonElement items = StubServer.dataJson("content.json").getAsJsonObject().get(r.query.get("code"));
            if (items == null) {
                return StubServer.envelope(AppApi.BAD_REQUEST, "unknown code: " + r.query.get("code"), null);
            }
            JsonArray all = items.getAsJsonArray();
            JsonArray page = all;
            if (r.query.containsKey("page") || r.query.containsKey("size")) {
                int size = Math.max(1, intOf(r.query.get("size"), 20));
                int from = (Math.max(1, intOf(r.query.get("page"), 1)) - 1) * size;
                page = new JsonArray();
                for (int i = from; i < all.size() && i < from + size; i++) {
                    page.add(all.get(i));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", page);
            return StubServer.ok(data);
        });
        s.route("fortune/api/content/health", r -> {
            String id = r.query.get("id");
            for (JsonElement e : StubServer.dataJson("content.json").getAsJsonObject().getAsJsonArray("2")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return StubServer.ok(e);
                }
            }
            return StubServer.envelope(AppApi.BAD_REQUEST, "no health item " + id, null);
        });
    }

    static int intOf(String s, int orElse) {
        try {
            return s == null ? orElse : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return orElse;
        }
    }
}
