/*
 * Part of the replacement server (see ReplacementServer): pushsvr.example, in memory. The phones'
 * UDP heartbeats on port 8886 tell it which push token each user's phone has (user -> token);
 * /controlServlet answers the message lists of a user, a range at a time (ClientGetPushSysInfo,
 * ClientGetPushAlarmInfo). The cameras report their alarms and the operator writes the notices in
 * reality: here each user's lists are seeded when first asked for, with notices and with alarms of
 * the user's cameras.
 */
package server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class PushServer implements ReplacementServer.XmlService {
    private static final int SEEDED = 12;

    private final DvrCloud cloud;
    /** The push token last heard from each user's phone. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** Each user's notices and alarms, newest first: attributes of a MsgGroup. */
    private final Map<String, List<Map<String, String>>> notices = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, List<Map<String, String>>> alarms = new HashMap<String, List<Map<String, String>>>();

    PushServer(DvrCloud cloud) {
        this.cloud = cloud;
    }

    /** Receives the heartbeats: user (30 bytes), token (32), device type (int, little-endian), time. */
    void listen(int port) throws Exception {
        Thread thread = new Heartbeats(this, new DatagramSocket(new InetSocketAddress("127.0.0.1", port)));
        thread.setDaemon(true);
        thread.start();
    }

    private static final class Heartbeats extends Thread {
        final PushServer server;
        private final DatagramSocket socket;

        Heartbeats(PushServer server, DatagramSocket socket) {
            super("heartbeats");
            this.server = server;
            this.socket = socket;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    if (packet.getLength() >= 66 && ByteBuffer.wrap(buffer, 62, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == 1000) {
                        server.heard(field(buffer, 0, 30), field(buffer, 30, 32));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String field(byte[] data, int offset, int length) {
        int end = offset;
        while (end < offset + length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, StandardCharsets.UTF_8);
    }

    private synchronized void heard(String user, String token) {
        tokens.put(user, token);
    }

    /** The push token last heard from the user's phone, null if none: where the user's alarms are pushed. */
    synchronized String token(String user) {
        return tokens.get(user);
    }

    @Override
    public synchronized String answer(String type, Element packet) {
        List<Map<String, String>> list;
        String user = ReplacementServer.text(packet, "UserOwer");
        if ("ClientGetPushSysInfo".equals(type)) {
            list = notices(user);
        } else if ("ClientGetPushAlarmInfo".equals(type)) {
            list = alarms(user);
        } else {
            return null;
        }
        int first = Math.max(1, Integer.parseInt(ReplacementServer.text(packet, "CurrentFirstNum").trim()));
        int last = Math.min(list.size(), Integer.parseInt(ReplacementServer.text(packet, "CurrentLastNum").trim()));
        StringBuilder sb = new StringBuilder();
        sb.append("<CurrentFirstNum>").append(first).append("</CurrentFirstNum><CurrentLastNum>").append(last)
                .append("</CurrentLastNum><TotalNum>").append(list.size()).append("</TotalNum>");
        for (int i = first; i <= last; i++) {
            sb.append("<MsgGroup");
            for (Map.Entry<String, String> e : list.get(i - 1).entrySet()) {
                sb.append(' ').append(e.getKey()).append("=\"").append(ReplacementServer.escape(e.getValue())).append('"');
            }
            sb.append("/>");
        }
        return sb.toString();
    }

    private List<Map<String, String>> notices(String user) {
        List<Map<String, String>> list = notices.get(user);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            long time = System.currentTimeMillis();
            for (int i = SEEDED; i >= 1; i--) {
                list.add(message("MsgID", String.valueOf(i), "MsgType", "0", "Title", "Notice " + i,
                        "Content", "Service notice number " + i + ".", "Others", "", "IsSend", "1",
                        "SendType", "0", "SendTime", date(time -= 86400000L)));
            }
            notices.put(user, list);
        }
        return list;
    }

    private List<Map<String, String>> alarms(String user) {
        List<Map<String, String>> list = alarms.get(user);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            List<String> serials = new ArrayList<String>();
            synchronized (cloud) {
                for (Map<String, String> device : cloud.devices(user).values()) {
                    serials.add(device.get("SN"));
                }
            }
            long time = System.currentTimeMillis();
            for (int i = 0; i < SEEDED && !serials.isEmpty(); i++) {
                list.add(message("DAID", serials.get(i % serials.size()), "MsgType", String.valueOf(i % 6),
                        "MsgTitle", "Alarm", "MsgContent", "Channel " + (i % 4 + 1), "SendType", "0",
                        "SendTime", date(time -= 600000L)));
            }
            alarms.put(user, list);
        }
        return list;
    }

    private static Map<String, String> message(String... pairs) {
        Map<String, String> message = new LinkedHashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            message.put(pairs[i], pairs[i + 1]);
        }
        return message;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
