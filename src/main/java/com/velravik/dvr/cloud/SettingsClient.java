/*
 * Sends three requests to the cloud settings service by HTTP POST: reading a device's cloud
 * switch, setting it, and confirming a TV login token. Each request builds an SPPacket XML
 * document for the signed-in user with buildXml, posts it, reads the first Result code with
 * parseResult and maps that code to a result enum with fromCode. No exception leaves these
 * methods. A timeout becomes the enum's NETWORK_TIMEOUT, any other I/O failure becomes
 * NETWORK_ERROR, and everything else becomes OTHER_ERROR.
 */
package com.velravik.dvr.cloud;

import android.text.TextUtils;
import android.util.Xml;

import com.velravik.dvr.App;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.ModifyResult;
import com.velravik.dvr.result.OnlineStatus;
import com.velravik.dvr.result.SettingResult;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.net.HttpUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 和云端设置服务收发消息：设备的云端开关，电视（IPTV）登录确认
 *
 */
public final class SettingsClient {
    private final String logTag = getClass().getSimpleName();

    /**
     * The session is read on each buildXml call, so the packet names whoever is signed in when the
     * request is built.
     */
    private App app = App.getInstance();

    public OnlineStatus getSwitchState(Device device) {
        Logger.debug(logTag, "getSwitchState:" + device);
        OnlineStatus result;
        try {
            // The server identifies the device by its alias, sent as RemoteID.
            String postXml = buildXml("GetRemoteSwitchReq", "RemoteID", device.getAlias(), null, null);
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            result = OnlineStatus.fromCode(parseResult(response));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = OnlineStatus.NETWORK_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            result = OnlineStatus.NETWORK_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result = OnlineStatus.OTHER_ERROR;
        }
        return result;
    }

    public SettingResult setSwitchState(Device device, boolean enabled) {
        Logger.debug(logTag, "setSwitchState:" + device + " " + enabled);
        SettingResult result;
        try {
            // The switch is sent as "1" for enabled and "0" for disabled.
            String postXml = buildXml("SetRemoteSwitchReq", "RemoteID", device.getAlias(), "Switch", enabled ? "1" : "0");
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            result = SettingResult.fromCode(parseResult(response));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = SettingResult.NETWORK_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            result = SettingResult.NETWORK_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result = SettingResult.OTHER_ERROR;
        }
        return result;
    }

    public ModifyResult confirmIptv(String token) {
        Logger.debug(logTag, "confirmIptv:" + token);
        ModifyResult result;
        try {
            String postXml = buildXml("IptvLoginConfirmReq", "Token", token, null, null);
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            // A response with no Result element passes -1 to fromCode.
            result = ModifyResult.fromCode(parseResult(response));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = ModifyResult.NETWORK_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            result = ModifyResult.NETWORK_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result = ModifyResult.OTHER_ERROR;
        }
        return result;
    }

    /** The packet of one message for the signed-in user, with one or two more elements (null: none). */
    private String buildXml(String msgType, String name1, String value1, String name2, String value2) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
            // The StringWriter holds characters, so "gbk" only sets the XML declaration. The byte
            // encoding is left to the code that sends it.
            serializer.startDocument("gbk", true);
            serializer.startTag(null, "SPPacket");
            serializer.startTag(null, "MsgType");
            serializer.text(msgType);
            serializer.endTag(null, "MsgType");
            serializer.startTag(null, "Version");
            serializer.text("1.0");
            serializer.endTag(null, "Version");
            serializer.startTag(null, "UserID");
            serializer.text(app.getSession().getUsername());
            serializer.endTag(null, "UserID");
            // For example, confirmIptv("abc") gives MsgType IptvLoginConfirmReq, Version 1.0,
            // UserID, then Token abc, all inside SPPacket.
            serializer.startTag(null, name1);
            serializer.text(value1);
            serializer.endTag(null, name1);
            // Of the three callers, only setSwitchState passes a second element.
            if (name2 != null) {
                serializer.startTag(null, name2);
                serializer.text(value2);
                serializer.endTag(null, name2);
            }
            serializer.endTag(null, "SPPacket");
            serializer.endDocument();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /** The code of the first Result element; -1 when there is none. */
    private static int parseResult(String response) throws IOException, XmlPullParserException {
        // An empty or null response is thrown as IOException, so callers report NETWORK_ERROR
        // rather than a parse failure.
        if (TextUtils.isEmpty(response)) {
            throw new IOException("Settings: response is empty");
        }
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(response));
        // The loop walks the events from the start. Only the first Result start tag counts, at any
        // depth, and nextText reads its text content.
        for (int event = pullParser.getEventType();
             event != XmlPullParser.END_DOCUMENT;
             event = pullParser.next()) {
            if (event == XmlPullParser.START_TAG && "Result".equals(pullParser.getName())) {
                return Integer.parseInt(pullParser.nextText());
            }
        }
        return -1;
    }
}
