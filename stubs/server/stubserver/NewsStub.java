/*
 * Stand-in for the news column API and the detail pages on api.news-portal.example (ApiClient,
 * NewsUrlBuilder). Items are generated from news.json by the rule written there: news/column.php
 * checks the sign and answers the page after nid; news/detail/<column>/<id>.html shows an item
 * (ids of the home list and flash news are looked up in home.json and push.json).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Map;

public class NewsStub implements Route {
    @Override
    public Reply handle(String host, String path, Map<String, String> q) throws Exception {
        JsonObject data = new JsonParser().parse(StubServers.data("news.json")).getAsJsonObject();
        JsonObject columns = data.getAsJsonObject("columns");
        if (path.startsWith("/news/detail/") && path.endsWith(".html")) {
            String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            for (Map.Entry<String, JsonElement> c : columns.entrySet()) {
                JsonObject item = item(data, c.getValue().getAsJsonObject(), id);
                if (item != null) {
                    return page(c.getValue().getAsJsonObject().get("title").getAsString(), item.get("newsTitle").getAsString(), item.get("newsTime").getAsString());
                }
            }
            for (String file : new String[] {"home.json", "push.json"}) {
                JsonObject item = find(new JsonParser().parse(StubServers.data(file)), id);
                if (item != null) {
                    JsonElement title = item.has("title") ? item.get("title") : item.get("newstitle");
                    return page(file.replace(".json", ""), title.getAsString(), "");
                }
            }
            return Reply.status(404, "no such news item: " + id);
        }
        if (!path.equals("/news/column.php")) {
            return Reply.status(404, "no such page: " + path);
        }
        JsonObject out = new JsonObject();
        JsonObject column = columns.getAsJsonObject(String.valueOf(q.get("type")));
        String sign = StubServers.md5(q.get("key") + q.get("type") + q.get("nid") + q.get("time") + data.get("secret").getAsString());
        if (!data.get("key").getAsString().equals(q.get("key")) || !sign.equals(q.get("sign"))) {
            out.addProperty("code", "1");
            out.addProperty("msg", "签名错误");
        } else if (column == null) {
            out.addProperty("code", "2");
            out.addProperty("msg", "栏目不存在：" + q.get("type"));
        } else {
            long nid = Long.parseLong(q.get("nid"));
            JsonArray list = new JsonArray();
            int count = column.get("count").getAsInt();
            for (int n = 0; n < count && list.size() < data.get("pageSize").getAsInt(); n++) {
                long id = column.get("base").getAsLong() + count - n;
                if (nid == 0 || id < nid) {
                    list.add(item(data, column, String.valueOf(id)));
                }
            }
            out.addProperty("code", "0");
            out.addProperty("msg", "ok");
            out.add("list", list);
        }
        return Reply.json(out.toString());
    }

    /** The generated item of the column with this id, or null. */
    static JsonObject item(JsonObject data, JsonObject column, String id) throws Exception {
        int count = column.get("count").getAsInt();
        long n = id.matches("\\d{1,9}") ? column.get("base").getAsLong() + count - Long.parseLong(id) : -1;
        if (n < 0 || n >= count) {
            return null;
        }
        JsonArray titles = column.getAsJsonArray("titles");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = format.parse(data.get("start").getAsString()).getTime() - n * data.get("stepMinutes").getAsLong() * 60000;
        JsonObject item = new JsonObject();
        item.addProperty("newsID", id);
        item.addProperty("newsTitle", titles.get((int) (n % titles.size())).getAsString() + "（第" + (count - n) + "期）");
        item.addProperty("newsTime", format.format(time));
        item.addProperty("firstColImage", n % data.get("imageEvery").getAsInt() == 0 ? data.get("imageUrl").getAsString() + id + ".jpg" : "");
        return item;
    }

    /** The object anywhere in e whose "id" or "newsid" is id, or null. */
    static JsonObject find(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                JsonObject found = find(child, id);
                if (found != null) return found;
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement own = o.has("id") ? o.get("id") : o.get("newsid");
            if (own != null && id.equals(own.getAsString())) return o;
            for (Map.Entry<String, JsonElement> child : o.entrySet()) {
                JsonObject found = find(child.getValue(), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Reply page(String section, String title, String time) {
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>" + section
                + "</p><h1>" + title + "</h1><p>" + time + "</p></body></html>");
    }
}
