/*
 * Part of the replacement server (see ReplacementServer): the cloud storage of recordings, in
 * memory. control.example/controlservlet (XML) says which account devices have storage, with which
 * plan and access token, and switches plans; https://api.vmall.com/rest.php (JSON) lists, sizes and
 * deletes a device's files by that token; /file/<token>/<path> serves them. The cameras upload the
 * files in reality: here each device's space is seeded when first asked for, with a few small
 * generated recordings (.mp4) and their thumbnails (.jpg) in CH_<n>/alarm and CH_<n>/normal.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

final class CloudStore implements ReplacementServer.XmlService, HttpHandler {
    /** The storage plans: ServerTypeID, ServerName, ServerDetials, and the days each keeps. */
    private static final String[][] PLANS = {{"1", "Basic", "7 days of recordings", "7"},
            {"2", "Standard", "30 days of recordings", "30"}, {"3", "Premium", "90 days of recordings", "90"}};

    /** One device's storage: its plan and when it was set, token and files (path -> bytes). */
    private static final class Space {
        final String token = UUID.randomUUID().toString().replace("-", "");
        String plan = "1";
        long planSet = System.currentTimeMillis();
        final TreeMap<String, byte[]> files = new TreeMap<String, byte[]>();

        long size(String prefix) {
            long size = 0;
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                size += file.getKey().startsWith(prefix) ? file.getValue().length : 0;
            }
            return size;
        }
    }

    private final DvrCloud cloud;
    private final Map<String, Space> bySerial = new HashMap<String, Space>();
    private final Map<String, Space> byToken = new HashMap<String, Space>();

    CloudStore(DvrCloud cloud) {
        this.cloud = cloud;
    }

    private Space space(Map<String, String> device) {
        Space space = bySerial.get(device.get("SN"));
        if (space == null) {
            space = new Space();
            int channels = Math.max(1, Math.min(2, parse(device.get("DevNum"))));
            long time = System.currentTimeMillis() / 60000 * 60000;
            SimpleDateFormat names = new SimpleDateFormat("yyyyMMddHHmmss");
            for (int c = 1; c <= channels; c++) {
                for (String category : new String[] {"alarm", "normal"}) {
                    for (int i = 0; i < ("alarm".equals(category) ? 2 : 3); i++) {
                        String base = "/CH_" + c + "/" + category + "/" + names.format(new Date(time -= 600000));
                        space.files.put(base + ".mp4", new byte[100 * 1024 + i * 4096]);
                        space.files.put(base + ".jpg", thumbnail(c * 40 + i * 60));
                    }
                }
            }
            bySerial.put(device.get("SN"), space);
            byToken.put(space.token, space);
        }
        return space;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 1;
        }
    }

    private static byte[] thumbnail(int shade) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, 0x203040 + (shade & 0xff) * 0x10000);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String answer(String type, Element packet) {
        synchronized (cloud) {
            String user = ReplacementServer.text(packet, "UserToken");
            if ("GetSService".equals(type)) {
                return "<ErrorCode>" + (cloud.passwords.containsKey(user) ? 0 : 1) + "</ErrorCode>";
            } else if ("GetDevicesStorageType".equals(type)) {
                StringBuilder sb = new StringBuilder();
                for (Map<String, String> device : cloud.devices(user).values()) {
                    Space space = space(device);
                    String days = PLANS[parse(space.plan) - 1][3];
                    String effect = new SimpleDateFormat("yyyy-MM-dd")
                            .format(new Date(space.planSet + Integer.parseInt(days) * 86400000L));
                    sb.append("<Remote ID=\"").append(device.get("RemoteID")).append("\" DAID=\"")
                            .append(ReplacementServer.escape(device.get("SN")))
                            .append("\" Storageserver=\"api.vmall.com\" Storagetoken=\"").append(space.token)
                            .append("\" IsOpen=\"1\" ServerTypeID=\"").append(space.plan)
                            .append("\" EffectTime=\"").append(effect).append("\" Longs=\"").append(days)
                            .append("\" DoType=\"1\"/>");
                }
                return sb.toString();
            } else if ("GetStorageServices".equals(type)) {
                StringBuilder sb = new StringBuilder();
                for (String[] plan : PLANS) {
                    sb.append("<Services ServerTypeID=\"").append(plan[0]).append("\" ServerName=\"").append(plan[1])
                            .append("\" ServerDetials=\"").append(plan[2]).append("\"/>");
                }
                return sb.toString();
            } else if ("SetStorageServices".equals(type)) {
                Map<String, String> device = cloud.devices(user).get(ReplacementServer.text(packet, "RemoteID"));
                String plan = ReplacementServer.text(packet, "ServerTypeID");
                if (device == null || parse(plan) < 1 || parse(plan) > PLANS.length) {
                    return ReplacementServer.result(1);
                }
                space(device).plan = plan;
                space(device).planSet = System.currentTimeMillis();
                return ReplacementServer.result(0);
            }
            return null;
        }
    }

    /** rest.php (JSON calls by access token) and /file/<token>/<path> (the files). */
    @Override
    public void handle(HttpExchange exchange) {
        synchronized (cloud) {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/file/")) {
                    String[] parts = path.substring(6).split("/", 2);
                    Space space = byToken.get(parts[0]);
                    byte[] body = space == null ? null : space.files.get("/" + parts[1]);
                    ReplacementServer.reply(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body,
                            path.endsWith(".jpg") ? "image/jpeg" : "video/mp4");
                    return;
                }
                Map<String, String> query = new HashMap<String, String>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                Space space = byToken.get(query.get("access_token"));
                if (space == null) {
                    ReplacementServer.reply(exchange, 401, "{\"error\":\"invalid access_token\"}", "application/json");
                    return;
                }
                ReplacementServer.reply(exchange, 200, rest(space, query), "application/json");
            } catch (Exception e) {
                e.printStackTrace();
                ReplacementServer.reply(exchange, 400, "", "text/plain");
            }
        }
    }

    private static String rest(Space space, Map<String, String> query) {
        String service = query.get("nsp_svc");
        String file = query.containsKey("files") ? query.get("files").replaceAll("^\\[\"|\"\\]$", "") : "";
        if ("nsp.user.getInfo".equals(service)) {
            return "{\"profile.usedspacecapacity\":\"" + space.size("/") + "\"}";
        } else if ("nsp.vfs.getattr".equals(service)) {
            return "{\"successList\":[{\"name\":\"" + file + "\",\"type\":\"Directory\",\"space\":" + space.size(file + "/")
                    + "}],\"failList\":[]}";
        } else if ("nsp.vfs.rmfile".equals(service)) {
            boolean removed = space.files.remove(file) != null;
            return "{\"successList\":[" + (removed ? "{\"name\":\"" + file + "\"}" : "") + "],\"failList\":["
                    + (removed ? "" : "{\"name\":\"" + file + "\"}") + "]}";
        } else if ("nsp.VFS.lsdir".equals(service)) {
            // Direct children of path: files (options type 1) or folders (type 2).
            String dir = query.get("path").endsWith("/") ? query.get("path") : query.get("path") + "/";
            boolean folders = query.get("options").contains("\"type\":\"2\"");
            StringBuilder sb = new StringBuilder("{\"childList\":[");
            String last = null;
            for (Iterator<Map.Entry<String, byte[]>> it = space.files.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, byte[]> entry = it.next();
                if (!entry.getKey().startsWith(dir)) {
                    continue;
                }
                String rest = entry.getKey().substring(dir.length());
                if (folders && rest.contains("/") && !rest.substring(0, rest.indexOf('/')).equals(last)) {
                    last = rest.substring(0, rest.indexOf('/'));
                    sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"name\":\"").append(last)
                            .append("\",\"type\":\"Directory\"}");
                } else if (!folders && !rest.contains("/")) {
                    sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"name\":\"").append(rest)
                            .append("\",\"type\":\"File\",\"size\":").append(entry.getValue().length)
                            .append(",\"sslUrl\":\"https://api.vmall.com/file/").append(space.token)
                            .append(entry.getKey()).append("\"}");
                }
            }
            return sb.append("]}").toString();
        }
        return "{\"error\":\"unknown nsp_svc\"}";
    }
}
