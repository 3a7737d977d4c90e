/*
 * Stand-in for the home list API on api.example: news/list.php answers a column of home.json
 * (notices, top news, items) after checking the request's sign, keeping only items newer than
 * "last" (Unix seconds, 0 = all); news/notice/... pages show the notice whose url they are.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class HomeNewsStub implements Route {
    /** The sign rule of A1001HomeNewsF.buildSign: md5 of s, cid, last, time and the key. */
    static String sign(Map<String, String> q) throws Exception {
        return StubServers.md5(q.get("s") + q.get("cid") + q.get("last") + q.get("time") + "YOUR_SIGN_KEY");
    }

    @Override
    public Reply handle(String host, String path, Map<String, String> q) throws Exception {
        JsonObject data = new JsonParser().parse(StubServers.data("home.json")).getAsJsonObject();
        if (path.startsWith("/news/notice/")) {
            for (Map.Entry<String, JsonElement> column : data.entrySet()) {
                for (JsonElement n : column.getValue().getAsJsonObject().getAsJsonArray("notices")) {
                    if (n.getAsJsonObject().get("url").getAsString().endsWith(path)) {
                        return Reply.html("<html><body><h1>" + n.getAsJsonObject().get("title").getAsString() + "</h1></body></html>");
                    }
                }
            }
        }
        if (!path.equals("/news/list.php")) {
            return Reply.status(404, "no such page: " + path);
        }
        JsonObject out = new JsonObject();
        JsonObject column = data.getAsJsonObject(String.valueOf(q.get("cid")));
        if (!sign(q).equals(q.get("key"))) {
            out.addProperty("status", "1");
            out.addProperty("message", "bad key");
        } else if (column == null) {
            out.addProperty("status", "2");
            out.addProperty("message", "no such column");
        } else {
            long last = Long.parseLong(q.get("last"));
            out.addProperty("status", "0");
            out.addProperty("message", "ok");
            out.add("notices", column.get("notices"));
            out.add("topNews", newer(column.getAsJsonArray("topNews"), last));
            out.add("items", newer(column.getAsJsonArray("items"), last));
        }
        return Reply.json(out.toString());
    }

    private static JsonArray newer(JsonArray news, long last) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : news) {
            if (Long.parseLong(e.getAsJsonObject().get("time").getAsString()) > last) {
                kept.add(e);
            }
        }
        return kept;
    }
}
