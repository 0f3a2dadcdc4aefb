/*
 * Talks to the cloud device service for the current user: it fetches the user's device list, adds,
 * deletes and modifies a device, and reports a device's connection state. Each operation builds an
 * SPPacket XML request, POSTs it to the control servlet through HttpUtils and reads the reply with
 * an XmlPullParser. Timeouts, other I/O errors (including an empty reply) and any other exception
 * become NETWORK_TIMEOUT, NETWORK_ERROR and OTHER_ERROR of the matching result enum. Most packets
 * take the UserID from the session captured at construction. postDeviceState returns nothing and
 * only prints its failures.
 */
package com.velravik.dvr.cloud;

import android.text.TextUtils;
import android.util.Xml;

import com.velravik.dvr.App;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.ConnectResult;
import com.velravik.dvr.result.RegisterResult;
import com.velravik.dvr.result.TransferResult;
import com.velravik.dvr.result.UploadResult;
import com.velravik.dvr.repository.CloudQuery;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.net.HttpUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 和云端设备服务收发消息
 *
 */
public final class DeviceCloudClient implements CloudQuery {
    /**
     * The runtime simple class name is used as the tag for this client's debug lines.
     */
    private final String logTag = getClass().getSimpleName();

    private App app = App.getInstance();
    /**
     * This reference is captured once when the client is built. buildPostRemoteInfoXml,
     * buildActiveServerXml, buildDelRemoteXml and buildModifyRemoteXml take the UserID from it,
     * while modifyDevice and buildServerInfoXml call app.getSession() at the time of the call.
     */
    private Account session = app.getSession();

    /**
     * Appends the parsed devices to the caller's list and returns SUCCESS. dest is only touched
     * after the whole reply has parsed, so after a timeout, I/O error or parse failure it is left
     * as the caller passed it. A reply with no Remote elements still gives SUCCESS and adds
     * nothing.
     */
    @Override
    public TransferResult getPlatformCamera(List dest) {
        Logger.debug(logTag, "getPlatformCamera");
        TransferResult result;
        try {
            // Building sits inside the try, so an exception while writing the packet is also
            // reported as a result, not thrown.
            String postXml = buildPostRemoteInfoXml();
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            List remoteList = parseRemoteList(response);
            dest.addAll(remoteList);
            result = TransferResult.SUCCESS;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = TransferResult.NETWORK_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            result = TransferResult.NETWORK_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result = TransferResult.OTHER_ERROR;
        }
        return result;
    }

    /**
     * Sends the device's details in a PostActiveServerReq. SocketTimeoutException is caught before
     * IOException so a timeout is not reported as a general network error.
     */
    @Override
    public RegisterResult addDevice(Device device) {
        Logger.debug(logTag, "addDevice:" + device);
        RegisterResult result;
        try {
            String postXml = buildActiveServerXml(device);
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            result = parseAddDeviceResponse(response);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = RegisterResult.NETWORK_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            result = RegisterResult.NETWORK_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result = RegisterResult.OTHER_ERROR;
        }
        return result;
    }

    /**
     * The device is identified to the cloud only by its alias, which parseRemoteList fills from
     * the RemoteID attribute.
     */
    @Override
    public ConnectResult deleteDevice(Device device) {
        Logger.debug(logTag, "deleteDevice:" + device);
        ConnectResult result;
        try {
            String postXml = buildDelRemoteXml(device);
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            result = parseDeleteDeviceResponse(response);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = ConnectResult.NETWORK_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            result = ConnectResult.NETWORK_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result = ConnectResult.OTHER_ERROR;
        }
        return result;
    }

    /**
     * When the current session's username is empty, no request is made and SUCCESS is returned at
     * once. Otherwise the usual build, post and parse path runs with the standard failure mapping.
     */
    @Override
    public UploadResult modifyDevice(Device device) {
        Logger.debug(logTag, "modifyDevice:" + device);
        UploadResult result;
        if (app.getSession().isUsernameEmpty()) {
            result = UploadResult.SUCCESS;
        } else {
            try {
                String postXml = buildModifyRemoteXml(device);
                String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
                result = parseModifyDeviceResponse(response);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                result = UploadResult.NETWORK_TIMEOUT;
            } catch (IOException e) {
                e.printStackTrace();
                result = UploadResult.NETWORK_ERROR;
            } catch (Exception e) {
                e.printStackTrace();
                result = UploadResult.OTHER_ERROR;
            }
        }
        return result;
    }

    @Override
    public void postDeviceState(Device device) {
        int postCode;
        // Both values are read before the try. An exception from these getters therefore leaves
        // the method; everything after them is caught.
        int connId = device.getConnId();
        boolean isConnected = device.isConnected();
        try {
            // 已连接上报 0，否则上报 7、10 或 11
            if (isConnected) {
                postCode = 0;
            } else {
                // For example, a disconnected device with connId 10 reports 10, one with connId 3
                // reports 11, and a connected device reports 0 whatever its connId.
                if (connId == 7 || connId == 10) {
                    postCode = connId;
                } else {
                    postCode = 11;
                }
            }
            String postXml = buildServerInfoXml(device, postCode);
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            // An empty reply is turned into an IOException so it takes the same print-and-drop
            // path as a network failure.
            if (TextUtils.isEmpty(response)) {
                throw new IOException("Post Device State: response is empty");
            }
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(response));
            // The scan stops at the first ErrorCode start tag. If that code is not a number,
            // parseInt throws and the last catch prints it. A reply without ErrorCode simply runs
            // to END_DOCUMENT.
            for (int event = pullParser.getEventType();
                 event != XmlPullParser.END_DOCUMENT;
                 event = pullParser.next()) {
                String name = pullParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("ErrorCode".equals(name)) {
                            Integer.parseInt(pullParser.nextText());
                            return;
                        }
                        break;
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request carries only the message type, version and the session username as UserID.
     */
    private String buildPostRemoteInfoXml() {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("gbk", true);
            serializer.startTag(null, "SPPacket");
            serializer.startTag(null, "MsgType");
            serializer.text("PostRemoteInfoReq");
            serializer.endTag(null, "MsgType");
            serializer.startTag(null, "Version");
            serializer.text("1.0");
            serializer.endTag(null, "Version");
            serializer.startTag(null, "UserID");
            serializer.text(session.getUsername());
            serializer.endTag(null, "UserID");
            serializer.endTag(null, "SPPacket");
            serializer.endDocument();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * A Device is created at each Remote start tag from that tag's attributes only; child text is
     * ignored. It is added to the list at the matching end tag. The pull parser reports a
     * self-closing <Remote .../> as a start tag followed by an end tag, so such elements are added
     * too. String attributes that are absent are stored as null.
     */
    private static List parseRemoteList(String response) throws IOException, XmlPullParserException {
        List remoteList = new ArrayList();
        Device device = null;
        if (TextUtils.isEmpty(response)) {
            throw new IOException("Get platform camera: response is empty");
        }
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(response)); //获取xml数据
        for (int event = pullParser.getEventType();
             event != XmlPullParser.END_DOCUMENT;
             event = pullParser.next()) {
            String name = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("Remote".equals(name)) {
                        device = new Device();
                        // 以下属性，可能在标签中反映出来
                        device.setAlias(pullParser.getAttributeValue(null, "RemoteID"));
                        device.setUsername(pullParser.getAttributeValue(null, "ViewUser"));
                        device.setPassword(pullParser.getAttributeValue(null, "ViewUserPwd"));
                        // A missing attribute gives null, and parseInt(null) throws
                        // NumberFormatException. The broad catch therefore treats absent and
                        // non-numeric values alike and stores the default, here 0.
                        String value = pullParser.getAttributeValue(null, "TCPPort");
                        try {
                            device.setPort(Integer.parseInt(value));
                        } catch (Exception e) {
                            device.setPort(0);
                        }
                        value = pullParser.getAttributeValue(null, "UDPPort");
                        try {
                            device.setUdpPort(Integer.parseInt(value));
                        } catch (Exception e) {
                            device.setUdpPort(0);
                        }
                        device.setName(pullParser.getAttributeValue(null, "RemoteName"));
                        device.setIp(pullParser.getAttributeValue(null, "DomainInfo"));
                        // Channel total defaults to 1, not 0, when ChannelNum is missing or not a
                        // number.
                        value = pullParser.getAttributeValue(null, "ChannelNum");
                        try {
                            device.setChannelTotal(Integer.parseInt(value));
                        } catch (Exception e) {
                            device.setChannelTotal(1);
                        }
                        device.setChannelName(pullParser.getAttributeValue(null, "ChannelName"));
                        device.setDomainName(pullParser.getAttributeValue(null, "Domainname"));
                        device.setSerialNumber(pullParser.getAttributeValue(null, "SN"));
                        value = pullParser.getAttributeValue(null, "DevType");
                        try {
                            device.setDeviceType(Integer.parseInt(value));
                        } catch (Exception e) {
                            device.setDeviceType(0);
                        }
                        // DevNum is clamped to 1..32 by replacing out-of-range values with 1. For
                        // example, 0 or 40 become 1, 16 stays 16, and a non-number also gives 1.
                        value = pullParser.getAttributeValue(null, "DevNum");
                        try {
                            int count = Integer.parseInt(value);
                            if (count <= 0 || count > 32) {
                                count = 1;
                            }
                            device.setChannelCount(count);
                        } catch (Exception e) {
                            device.setChannelCount(1);
                        }
                        device.setServer(pullParser.getAttributeValue(null, "server"));
                        // An absent or empty server attribute is replaced with the fixed default
                        // host, so getServer never stays empty for listed devices.
                        if (TextUtils.isEmpty(device.getServer())) {
                            device.setServer("sp1.dvr-cloud.example");
                        }
                        device.setStorageUser(pullParser.getAttributeValue(null, "storageusr"));
                        device.setStoragePassword(pullParser.getAttributeValue(null, "storagepwd"));
                        device.setStorageServer(pullParser.getAttributeValue(null, "storageurl"));
                        // The Group attribute feeds setMaxChannels, with 1 as the default.
                        value = pullParser.getAttributeValue(null, "Group");
                        try {
                            device.setMaxChannels(Integer.parseInt(value));
                        } catch (Exception e) {
                            device.setMaxChannels(1);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("Remote".equals(name)) {
                        // Adding happens here, not at the start tag, so each device is complete
                        // when it enters the list.
                        remoteList.add(device);
                    }
                    break;
            }
        }
        return remoteList;
    }

    /**
     * ServerID is always "2" and the Remote element always has ID "0". The serial number is sent
     * twice, as SN and as ActiveID. Numeric fields are written with String.valueOf.
     */
    private String buildActiveServerXml(Device device) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("gbk", true);

            serializer.startTag(null, "SPPacket");

            serializer.startTag(null, "MsgType");
            serializer.text("PostActiveServerReq");
            serializer.endTag(null, "MsgType");

            serializer.startTag(null, "Version");
            serializer.text("1.0");
            serializer.endTag(null, "Version");

            serializer.startTag(null, "ServerID");
            serializer.text("2");
            serializer.endTag(null, "ServerID");

            serializer.startTag(null, "UserID");
            serializer.text(session.getUsername());
            serializer.endTag(null, "UserID");

            serializer.startTag(null, "Remote");
            // This fixed ID is what parseAddDeviceResponse looks for in the reply to find this
            // device's Result.
            serializer.attribute(null, "ID", "0");
            serializer.attribute(null, "MacAdr", device.getMac());
            serializer.attribute(null, "SN", device.getSerialNumber());
            serializer.attribute(null, "ActiveID", device.getSerialNumber());
            serializer.attribute(null, "ViewUser", device.getUsername());
            serializer.attribute(null, "ViewPwd", device.getPassword());
            serializer.attribute(null, "TcpPort", String.valueOf(device.getPort()));
            serializer.attribute(null, "UdpPort", String.valueOf(device.getUdpPort()));
            serializer.attribute(null, "IpcName", device.getName());
            serializer.attribute(null, "ChannelNum", String.valueOf(device.getChannelTotal()));
            serializer.attribute(null, "ChannelName", device.getChannelName());
            serializer.attribute(null, "DevType", String.valueOf(device.getDeviceType()));
            serializer.attribute(null, "DevNum", String.valueOf(device.getChannelCount()));
            serializer.endTag(null, "Remote");

            serializer.endTag(null, "SPPacket");

            serializer.endDocument();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Unlike the other parsers, the code is read from the Result attribute of the first Remote
     * element whose ID attribute is "0", not from a Result element's text. For example, <Remote
     * ID="0" Result="1"/> gives RegisterResult.fromCode(1). A missing Result attribute makes
     * parseInt throw, which addDevice maps to OTHER_ERROR. Remote elements with any other ID are
     * skipped.
     */
    private static RegisterResult parseAddDeviceResponse(String response) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(response)) {
            throw new IOException("Add device: response is empty");
        }
        RegisterResult result = RegisterResult.OTHER_ERROR;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(response));
        for (int event = pullParser.getEventType();
             event != XmlPullParser.END_DOCUMENT;
             event = pullParser.next()) {
            String name = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("Remote".equals(name) && "0".equals(pullParser.getAttributeValue(null, "ID"))) {
                        result = RegisterResult.fromCode(Integer.parseInt(pullParser.getAttributeValue(null, "Result")));
                        return result;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * RemoteID is filled from the alias, the same value parseRemoteList reads from the RemoteID
     * attribute, so devices from the list can be deleted directly.
     */
    private String buildDelRemoteXml(Device device) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("gbk", true);
            serializer.startTag(null, "SPPacket");
            serializer.startTag(null, "MsgType");
            serializer.text("PostDelRemoteReq");
            serializer.endTag(null, "MsgType");
            serializer.startTag(null, "Version");
            serializer.text("1.0");
            serializer.endTag(null, "Version");
            serializer.startTag(null, "UserID");
            serializer.text(session.getUsername());
            serializer.endTag(null, "UserID");
            serializer.startTag(null, "RemoteID");
            serializer.text(device.getAlias());
            serializer.endTag(null, "RemoteID");
            serializer.endTag(null, "SPPacket");
            serializer.endDocument();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * The first Result element's integer decides the ConnectResult; with none in the reply the
     * answer is OTHER_ERROR.
     */
    private static ConnectResult parseDeleteDeviceResponse(String response) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(response)) {
            throw new IOException("Delete device: response is empty");
        }
        ConnectResult result = ConnectResult.OTHER_ERROR;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(response));
        for (int event = pullParser.getEventType();
             event != XmlPullParser.END_DOCUMENT;
             event = pullParser.next()) {
            String name = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("Result".equals(name)) {
                        result = ConnectResult.fromCode(Integer.parseInt(pullParser.nextText()));
                        return result;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Sends the alias as RemoteID together with the editable view user, password, name, device
     * type and channel count. These are sent as child elements here, whereas addDevice sends them
     * as attributes of Remote.
     */
    private String buildModifyRemoteXml(Device device) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("gbk", true);
            serializer.startTag(null, "SPPacket");
            serializer.startTag(null, "MsgType");
            serializer.text("PostMfyRemoteReq");
            serializer.endTag(null, "MsgType");
            serializer.startTag(null, "Version");
            serializer.text("1.0");
            serializer.endTag(null, "Version");
            serializer.startTag(null, "UserID");
            serializer.text(session.getUsername());
            serializer.endTag(null, "UserID");
            serializer.startTag(null, "RemoteID");
            serializer.text(device.getAlias());
            serializer.endTag(null, "RemoteID");
            serializer.startTag(null, "ViewUser");
            serializer.text(device.getUsername());
            serializer.endTag(null, "ViewUser");
            serializer.startTag(null, "ViewUserPwd");
            serializer.text(device.getPassword());
            serializer.endTag(null, "ViewUserPwd");
            serializer.startTag(null, "RemoteName");
            serializer.text(device.getName());
            serializer.endTag(null, "RemoteName");
            serializer.startTag(null, "DevType");
            serializer.text(String.valueOf(device.getDeviceType()));
            serializer.endTag(null, "DevType");
            serializer.startTag(null, "DevNum");
            serializer.text(String.valueOf(device.getChannelCount()));
            serializer.endTag(null, "DevNum");
            serializer.endTag(null, "SPPacket");
            serializer.endDocument();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Same first-Result-element scan as the delete parser, mapped through UploadResult, with
     * OTHER_ERROR when no Result element appears.
     */
    private static UploadResult parseModifyDeviceResponse(String response) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(response)) {
            throw new IOException("Modify device: response is empty");
        }
        UploadResult result = UploadResult.OTHER_ERROR;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(response));
        for (int event = pullParser.getEventType();
             event != XmlPullParser.END_DOCUMENT;
             event = pullParser.next()) {
            String name = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("Result".equals(name)) {
                        result = UploadResult.fromCode(Integer.parseInt(pullParser.nextText()));
                        return result;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Unlike the other packets, this one uses the version text v1.0.1 and reads the username from
     * app.getSession() at call time.
     */
    private String buildServerInfoXml(Device device, int code) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("gbk", true);
            serializer.startTag(null, "SPPacket");
            serializer.startTag(null, "MsgType");
            serializer.text("ServerInf");
            serializer.endTag(null, "MsgType");

            serializer.startTag(null, "Version");
            serializer.text("v1.0.1");
            serializer.endTag(null, "Version");
            serializer.startTag(null, "UserID");
            serializer.text(app.getSession().getUsername());
            serializer.endTag(null, "UserID");
            serializer.startTag(null, "Remote");
            serializer.attribute(null, "remoteID", device.getAlias());
            // The connect type is shifted down by one before sending, so a connect type of 2 is
            // sent as LinkType 1.
            serializer.attribute(null, "LinkType",
                    String.valueOf(device.getConnectType() - 1));
            // The link time is always sent as 0.
            serializer.attribute(null, "LinkeTime ", String.valueOf(0));
            // errcode carries the code chosen in postDeviceState: 0, 7, 10 or 11.
            serializer.attribute(null, "errcode", String.valueOf(code));
            serializer.endTag(null, "Remote");
            serializer.endTag(null, "SPPacket");
            serializer.endDocument();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }
}
