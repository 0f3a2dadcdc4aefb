/*
 * Part of the replacement server (see ReplacementServer): the update service of the push SDK's
 * plugins (update.plugin.example/plugin/), in memory. POST /plugin/check takes the phone's plugins
 * and versions (JSON) and answers, for each plugin published here in a newer version, where to get
 * it; GET /plugin/<name>/<version>/full/ serves that version's file. The SDK maker publishes the
 * plugins in reality: here the push plugin is published in version 2, its file generated.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class PluginUpdate implements HttpHandler {
    private static final String BASE = "http://update.plugin.example/plugin/";
    private static final String JSON = "text/json";

    /** The published version of each plugin. */
    private final Map<String, Integer> published = new HashMap<String, Integer>();

    PluginUpdate() {
        published.put("PushPlugin", 2);
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/plugin/check")) {
                JSONArray components = new JSONObject(new String(ReplacementServer.readAll(exchange.getRequestBody()),
                        StandardCharsets.UTF_8)).getJSONArray("components");
                JSONArray updates = new JSONArray();
                for (int i = 0; i < components.length(); i++) {
                    JSONObject component = components.getJSONObject(i);
                    String name = component.getString("PackageName");
                    Integer version = published.get(name);
                    if (version != null && version > Integer.parseInt(component.getString("PackageVersionCode"))) {
                        updates.put(new JSONObject().put("name", name).put("version", version)
                                .put("url", BASE + name + "/" + version + "/"));
                    }
                }
                JSONObject answer = new JSONObject().put("status", updates.length() == 0 ? 1 : 0);
                ReplacementServer.reply(exchange, 200, (updates.length() == 0 ? answer : answer.put("components", updates))
                        .toString(), JSON);
                return;
            }
            String[] parts = path.split("/");
            // /plugin/<name>/<version>/full/
            if (parts.length == 5 && "full".equals(parts[4]) && String.valueOf(published.get(parts[2])).equals(parts[3])) {
                ReplacementServer.reply(exchange, 200, plugin(parts[2], parts[3]), "application/octet-stream");
            } else {
                ReplacementServer.reply(exchange, 404, "", JSON);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReplacementServer.reply(exchange, 400, "", JSON);
        }
    }

    /** A generated plugin file: its name and version, then filler. */
    private static byte[] plugin(String name, String version) {
        byte[] header = (name + " " + version + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[64 * 1024];
        System.arraycopy(header, 0, file, 0, header.length);
        return file;
    }
}
