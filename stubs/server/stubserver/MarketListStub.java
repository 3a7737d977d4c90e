/*
 * Stand-in for the collectibles-market list (文玩市场) on http://wenmarket.example/wenmarket/:
 * groups the flat market records of markets.json by city, in order of first appearance, into the
 * format WenMarketA reads: {"version", "city":[{"key","name"}], "<key>":[{"name","address","phone"}]}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class MarketListStub implements Route {
    @Override
    public Reply handle(String host, String path, Map<String, String> query) {
        JsonObject data = new JsonParser().parse(StubServers.data("markets.json")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        JsonArray cities = new JsonArray();
        answer.add("version", data.get("version"));
        answer.add("city", cities);
        for (JsonElement e : data.getAsJsonArray("markets")) {
            JsonObject m = e.getAsJsonObject();
            String key = m.get("key").getAsString();
            if (!answer.has(key)) {
                JsonObject city = new JsonObject();
                city.addProperty("key", key);
                city.add("name", m.get("city"));
                cities.add(city);
                answer.add(key, new JsonArray());
            }
            JsonObject market = new JsonObject();
            for (String field : new String[] {"name", "address", "phone"}) market.add(field, m.get(field));
            answer.getAsJsonArray(key).add(market);
        }
        return Reply.json(answer.toString());
    }
}
