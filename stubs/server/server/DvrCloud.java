/*
 * Part of the replacement server (see ReplacementServer): the account and device service of
 * www.dvr-cloud.example/controlservlet, in memory: accounts, their devices, each
 * device's cloud switch, and TV (IPTV) login confirmations.
 */
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

final class DvrCloud implements ReplacementServer.XmlService {
    /** Request attribute of PostActiveServerReq -> attribute of the stored Remote (as the list sends it). */
    private static final String[][] ADD_FIELDS = {{"MacAdr", "MacAdr"}, {"SN", "SN"}, {"ViewUser", "ViewUser"},
            {"ViewPwd", "ViewUserPwd"}, {"TcpPort", "TCPPort"}, {"UdpPort", "UDPPort"}, {"IpcName", "RemoteName"},
            {"ChannelNum", "ChannelNum"}, {"ChannelName", "ChannelName"}, {"DevType", "DevType"}, {"DevNum", "DevNum"}};
    private static final String[] MODIFY_FIELDS = {"ViewUser", "ViewUserPwd", "RemoteName", "DevType", "DevNum"};

    private final Set<String> serials;
    final Map<String, String> passwords = new HashMap<String, String>();
    /** The devices of each user, keyed by RemoteID. */
    private final Map<String, Map<String, Map<String, String>>> remotes = new HashMap<String, Map<String, Map<String, String>>>();
    /** The cloud switch of each user's devices, keyed by user and RemoteID; off until set. */
    final Map<String, Boolean> switches = new HashMap<String, Boolean>();
    /** The TV (IPTV) login tokens confirmed, and by which user. */
    final Map<String, String> iptvLogins = new HashMap<String, String>();
    private int nextRemoteId = 1;

    DvrCloud(Set<String> serials) {
        this.serials = serials;
    }

    @Override
    public synchronized String answer(String type, Element packet) {
        String user = ReplacementServer.text(packet, "UserID");
        if ("UserLoginReq".equals(type)) {
            String password = passwords.get(ReplacementServer.text(packet, "UserName"));
            return ReplacementServer.result(password == null ? 1 : password.equals(ReplacementServer.text(packet, "UserPwd")) ? 0 : 2);
        } else if ("UserRegReq".equals(type)) {
            String name = ReplacementServer.text(packet, "UserName");
            if (passwords.containsKey(name)) {
                return ReplacementServer.result(1);
            }
            passwords.put(name, ReplacementServer.text(packet, "UserPwd"));
            return ReplacementServer.result(0);
        } else if ("UseFindPwdReq".equals(type)) {
            return ReplacementServer.result(passwords.containsKey(ReplacementServer.text(packet, "UserEmail")) ? 0 : 1);
        } else if ("PostRemoteInfoReq".equals(type)) {
            StringBuilder sb = new StringBuilder(ReplacementServer.result(0));
            for (Map<String, String> remote : devices(user).values()) {
                sb.append("<Remote");
                for (Map.Entry<String, String> e : remote.entrySet()) {
                    sb.append(' ').append(e.getKey()).append("=\"").append(ReplacementServer.escape(e.getValue())).append('"');
                }
                sb.append("/>");
            }
            return sb.toString();
        } else if ("PostActiveServerReq".equals(type)) {
            return "<Remote ID=\"0\" Result=\"" + add(user, (Element) packet.getElementsByTagName("Remote").item(0)) + "\"/>";
        } else if ("PostDelRemoteReq".equals(type)) {
            return ReplacementServer.result(devices(user).remove(ReplacementServer.text(packet, "RemoteID")) == null ? 1 : 0);
        } else if ("PostMfyRemoteReq".equals(type)) {
            Map<String, String> remote = devices(user).get(ReplacementServer.text(packet, "RemoteID"));
            if (remote == null) {
                return ReplacementServer.result(1);
            }
            for (String field : MODIFY_FIELDS) {
                remote.put(field, ReplacementServer.text(packet, field));
            }
            return ReplacementServer.result(0);
        } else if ("GetRemoteSwitchReq".equals(type) || "SetRemoteSwitchReq".equals(type)) {
            // Get: 0 on, 1 off, 2 no such user, 3 not this user's device. Set: 0 done, 2 not the owner.
            String id = ReplacementServer.text(packet, "RemoteID");
            boolean known = passwords.containsKey(user);
            if (!known || !devices(user).containsKey(id)) {
                return ReplacementServer.result(type.startsWith("Set") || !known ? 2 : 3);
            }
            if (type.startsWith("Set")) {
                switches.put(user + "/" + id, "1".equals(ReplacementServer.text(packet, "Switch")));
                return ReplacementServer.result(0);
            }
            return ReplacementServer.result(Boolean.TRUE.equals(switches.get(user + "/" + id)) ? 0 : 1);
        } else if ("IptvLoginConfirmReq".equals(type)) {
            // A TV's login token (a 36-character UUID) is confirmed once, for a known user.
            String token = ReplacementServer.text(packet, "Token");
            boolean ok = passwords.containsKey(user) && token.length() == 36 && token.contains("-")
                    && !iptvLogins.containsKey(token);
            if (ok) {
                iptvLogins.put(token, user);
            }
            return ReplacementServer.result(ok ? 0 : 1);
        } else if ("ServerInf".equals(type)) {
            return "<ErrorCode>0</ErrorCode>";
        }
        return null;
    }

    /** 0 added, 1 already on this account, 2 no such camera, 4 on another account. */
    private int add(String user, Element request) {
        String sn = request.getAttribute("SN");
        if (!serials.contains(sn)) {
            return 2;
        }
        for (Map.Entry<String, Map<String, Map<String, String>>> account : remotes.entrySet()) {
            for (Map<String, String> remote : account.getValue().values()) {
                if (sn.equals(remote.get("SN"))) {
                    return account.getKey().equals(user) ? 1 : 4;
                }
            }
        }
        Map<String, String> remote = new LinkedHashMap<String, String>();
        String id = String.valueOf(nextRemoteId++);
        remote.put("RemoteID", id);
        for (String[] field : ADD_FIELDS) {
            remote.put(field[1], request.getAttribute(field[0]));
        }
        devices(user).put(id, remote);
        return 0;
    }

    /** The devices of a user, keyed by RemoteID (their attributes as the list sends them). */
    Map<String, Map<String, String>> devices(String user) {
        Map<String, Map<String, String>> devices = remotes.get(user);
        if (devices == null) {
            devices = new LinkedHashMap<String, Map<String, String>>();
            remotes.put(user, devices);
        }
        return devices;
    }
}
