/*
 * Stands in for the quote server the app names (行情服务器 http://wenmarket.example/, token
 * YOUR_MARKET_TOKEN). GET /quote/list?token=..&market=CODE gives that market's quotes,
 * GET /quote/codes?token=..&codes=A,B those securities in the asked order (unknown codes left out),
 * both as {"status":0,"list":[...]}. From stubs/data/quotes.json: per market the decimals "d", the
 * quote time "t", the session times "p" (start, middle, end, draw) and rows "q" of
 * code, name, last, open, high, low, lastclose; change and rate are computed here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

final class QuoteStub implements Route {
    private static final String[] PRICES = {"last", "open", "high", "low", "lastclose"};
    private static final String[] SESSION = {"p_start", "p_middle", "p_end", "p_draw"};

    @Override
    public Reply handle(String host, String path, Map<String, String> query) throws Exception {
        if (!"YOUR_MARKET_TOKEN".equals(query.get("token"))) {
            return Reply.status(403, "bad token");
        }
        JsonObject markets = new JsonParser().parse(StubServers.data("quotes.json")).getAsJsonObject();
        JsonArray list = new JsonArray();
        if (path.equals("/quote/list") && markets.has(String.valueOf(query.get("market")))) {
            String market = query.get("market");
            for (JsonElement row : markets.getAsJsonObject(market).getAsJsonArray("q")) {
                list.add(quote(market, markets.getAsJsonObject(market), row.getAsJsonArray()));
            }
        } else if (path.equals("/quote/codes") && query.get("codes") != null) {
            for (String code : Arrays.asList(query.get("codes").split(","))) {
                for (Map.Entry<String, JsonElement> m : markets.entrySet()) {
                    for (JsonElement row : m.getValue().getAsJsonObject().getAsJsonArray("q")) {
                        if (row.getAsJsonArray().get(0).getAsString().equals(code)) {
                            list.add(quote(m.getKey(), m.getValue().getAsJsonObject(), row.getAsJsonArray()));
                        }
                    }
                }
            }
        } else {
            return Reply.status(404, "no such market or list: " + path);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.add("list", list);
        return Reply.json(reply.toString());
    }

    private static JsonObject quote(String market, JsonObject m, JsonArray row) {
        int d = m.get("d").getAsInt();
        double last = row.get(2).getAsDouble(), lastClose = row.get(6).getAsDouble();
        JsonObject q = new JsonObject();
        q.addProperty("code", row.get(0).getAsString());
        q.addProperty("name", row.get(1).getAsString());
        q.addProperty("market", market);
        q.addProperty("decimal", String.valueOf(d));
        for (int i = 0; i < PRICES.length; i++) {
            q.addProperty(PRICES[i], String.format(Locale.US, "%." + d + "f", row.get(2 + i).getAsDouble()));
        }
        q.addProperty("updown", String.format(Locale.US, "%+." + d + "f", last - lastClose));
        q.addProperty("updownrate", String.format(Locale.US, "%+.2f%%", (last - lastClose) * 100 / lastClose));
        q.addProperty("time", m.get("t").getAsString());
        for (int i = 0; i < SESSION.length; i++) {
            q.addProperty(SESSION[i], m.getAsJsonArray("p").get(i).getAsString());
        }
        return q;
    }
}
