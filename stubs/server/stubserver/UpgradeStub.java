/*
 * Stand-in for the upgrade check http://m.news-portal.example/Upgrade.aspx?ver=<APP>_V<version>:
 * looks up <APP>'s latest release in upgrade.json and answers {"update":true,"version","url","notes"}
 * when it is newer than the version sent, else {"update":false}.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class UpgradeStub implements Route {
    @Override
    public Reply handle(String host, String path, Map<String, String> query) {
        String ver = query.get("ver");
        int at = ver == null ? -1 : ver.lastIndexOf("_V");
        if (at < 0) return Reply.status(400, "ver must be <APP>_V<version>");
        JsonObject release = new JsonParser().parse(StubServers.data("upgrade.json")).getAsJsonObject()
                .getAsJsonObject(ver.substring(0, at));
        if (release == null) return Reply.status(404, "unknown app " + ver.substring(0, at));
        JsonObject answer = new JsonObject();
        boolean newer = compare(release.get("version").getAsString(), ver.substring(at + 2)) > 0;
        answer.addProperty("update", newer);
        if (newer) {
            for (String key : new String[] {"version", "url", "notes"}) answer.add(key, release.get(key));
        }
        return Reply.json(answer.toString());
    }

    /** Compares dotted versions part by part as numbers: 1.0.10 is newer than 1.0.9. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
