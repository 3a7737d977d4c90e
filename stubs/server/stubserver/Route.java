/* Stub servers: one handler of the stub HTTP server (see StubServers). */
package stubserver;

import java.util.Map;

public interface Route {
    Reply handle(String host, String path, Map<String, String> query) throws Exception;
}
